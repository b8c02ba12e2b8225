package com.sg.garvira.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sg.garvira.applock.SharedFiles.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: launches the app as Android does (the manifest's MAIN/LAUNCHER activity, with the
 * app's Application), follows the screens it hands on to, writes a PNG of the screen that opens
 * and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensTheSplash() throws Exception {
        TestSupport.startServer();
        Activity screen;
        try {
            screen = TestSupport.launch();
        } finally {
            TestSupport.stopServer();
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot.dir", "target/screenshots"), "start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = TestSupport.texts(root);
        System.out.println("Screen " + screen.getClass().getSimpleName() + " written to " + png + "\nTexts: " + texts);

        assertEquals(SplashActivity.class, screen.getClass());
        assertTrue(texts.contains("Let me in"));
    }
}

package com.sg.garvira.applock.ThemeSettings;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Body of the theme catalogue, {"application":[{"label","image","url"}]}, as Gson reads it.
 */
public class ThemesModel {
    private List<ApplicationEntity> application;

    public List<ApplicationEntity> getApplication() {
        return application;
    }

    /**
     * One theme: its label, its image URL and its package (url). Installed ones are kept in Room.
     */
    @Entity(tableName = "ApplicationEntity", indices = {@Index(value = {"label", "url"}, unique = true)})
    public static class ApplicationEntity {
        private boolean isThemInstalled;
        private String label;
        private String image;
        @PrimaryKey
        @NonNull
        private String url = "";

        public boolean isThemInstalled() {
            return isThemInstalled;
        }

        public void setThemInstalled(boolean themInstalled) {
            isThemInstalled = themInstalled;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @NonNull
        public String getUrl() {
            return url;
        }

        public void setUrl(@NonNull String url) {
            this.url = url;
        }

        /**
         * One theme is one package: entities with the same url are equal.
         */
        @Override
        public boolean equals(Object other) {
            return other instanceof ApplicationEntity && url.equals(((ApplicationEntity) other).url);
        }

        @Override
        public int hashCode() {
            return url.hashCode();
        }
    }
}

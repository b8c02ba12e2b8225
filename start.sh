#!/usr/bin/env bash
# Starts the stand-in server and launches the app under Robolectric as Android does (the
# manifest's MAIN/LAUNCHER activity with the app's Application); writes a PNG of the screen that
# opens to target/screenshots/start.png and prints the texts it shows.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=StartTest -Dsurefire.failIfNoSpecifiedTests=false

#!/usr/bin/env bash
# The start command (README "Start"): bash start.sh [ACTIVITY] [STEPS] [EXTRAS]
# Starts the stand-in servers and the app under Robolectric, runs the steps, prints the screen
# reached and saves it as target/screen.png.
cd "$(dirname "$0")"
mvn -B -q -Dstyle.color=never test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="${1:-}" -Dstart.steps="${2:-}" -Dstart.extras="${3:-}" -Dstart.png="$(pwd)/target/screen.png" \
  | sed 's/\x1b\[[0-9;]*m//g' | grep -aE '^\[(start|screen|standin)[] ]|Exception|Error|FAIL'

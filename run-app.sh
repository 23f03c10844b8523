#!/bin/sh
# Starts the app (MainActivity) under Robolectric and writes target/screen.png
cd "$(dirname "$0")" && exec mvn -B -q test-compile exec:exec@launch "$@"

#!/usr/bin/env bash
# Builds, starts the ringtone server stand-in (stubs/) and runs gui.MainMidlet in MicroEmulator.
# The stand-in stops when the emulator ends. HEADLESS=1 runs the emulator without a window.
# TONES_PORT (default 8089) is the stand-in's port on 127.0.0.1; the emulator's HTTP proxy
# settings send the application's requests there.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package
cp="target/classes:$(cat target/classpath.txt)"
port=${TONES_PORT:-8089}
java -cp "$cp" stubs.RingtoneServer "$port" stubs/catalogue.txt &
server=$!
trap 'kill $server 2>/dev/null' EXIT
main=org.microemu.app.Main
if [ -n "$HEADLESS" ]; then
    main="-Djava.awt.headless=true org.microemu.app.Headless"
fi
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "$cp" $main \
    --appclassloader system --resizableDevice 240 320 gui.MainMidlet

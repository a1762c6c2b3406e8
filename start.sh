#!/usr/bin/env bash
# Builds the MIDlet suite and starts it in MicroEmulator's window at 240x320.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B package -DskipTests dependency:copy -Dartifact=org.microemu:microemulator:2.0.4 -DoutputDirectory=target
exec java -cp target/microemulator-2.0.4.jar:target/street-cricket-1.0.0.jar org.microemu.app.Main --resizableDevice 240 320 GMIDlet

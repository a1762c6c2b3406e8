#!/usr/bin/env bash
# Builds the MIDlet suite, starts the score server stand-in (stubs/, port 443, so as root) and the
# game in MicroEmulator's window at 240x320, which reaches the stand-in through the JVM's hosts
# file and trust store.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B package -DskipTests dependency:copy -Dartifact=org.microemu:microemulator:2.0.4 -DoutputDirectory=target
java stubs/ScoreServer.java &
trap 'kill $!' EXIT
java -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -cp target/microemulator-2.0.4.jar:target/street-cricket-1.0.0.jar org.microemu.app.Main --resizableDevice 240 320 GMIDlet

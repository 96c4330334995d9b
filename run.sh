#!/usr/bin/env bash
# Builds the program if needed, starts the stand-ins it talks to, and runs it in MicroEmulator's
# window at 240x320 with the program's JAD.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
javac -nowarn -d target/stubs -cp target/classes stubs/server/*.java
PORT=$(sed -n 's/^Server-Port: *//p' app.jad)
java -cp target/classes:target/stubs GameServer "$PORT" &
STUBS=$!
trap 'kill $STUBS 2>/dev/null' EXIT
java -cp "$CP" org.microemu.app.Main --resizableDevice 240 320 --propertiesjad app.jad GameMidlet

#!/usr/bin/env bash
# Builds the program if needed, starts the stand-ins it talks to, and runs it in MicroEmulator's
# window at 240x320 with the program's JAD.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
javac -encoding UTF-8 -nowarn -d target/stubs -cp target/classes stubs/server/*.java
PORT=$(sed -n 's/^Server-Port: *//p' app.jad)
WEB_START=$(sed -n 's/^Web-Start: *//p' app.jad)
WEB_PORT=$(echo "$WEB_START" | sed -n 's/^http:\/\/[^:]*:\([0-9]*\).*/\1/p')
java -cp target/classes:target/stubs GameServer "$PORT" "$WEB_START" &
STUBS=$!
python3 -m http.server "$WEB_PORT" --bind 127.0.0.1 --directory stubs/web >/dev/null 2>&1 &
WEB=$!
trap 'kill $STUBS $WEB 2>/dev/null' EXIT
# Reflection keeps to the JDK's own accessors: MicroEmulator's class loader cannot load generated ones.
java -Dsun.reflect.inflationThreshold=2147483647 -cp "$CP" org.microemu.app.Main --resizableDevice 240 320 --propertiesjad app.jad GameMidlet

#!/usr/bin/env bash
# The full compile: every file of src/main/java (none left out) with stubs/ and the generated R classes,
# Kotlin first, then javac. It never fails the build; it prints how many errors remain.
#   tools/full-compile.sh [output dir]      (default <target>/full; run `mvn compile` once before)
# TARGET=<dir> builds the class path lists, the AARs and R in another build dir than target/ (so that
# several full compiles can run at once beside a Maven build).
# SRC=<dir> compiles another copy of the sources in place of src/main/java (tools/left-out.py uses it).
# Logs: <out>/kotlin.log, <out>/javac.log; <out>/error-files.txt lists each file with its error count.
set -uo pipefail
BASE=$(cd "$(dirname "$0")/.." && pwd)
T=${TARGET:-$BASE/target}
OUT=${1:-$T/full}
REPO=${MAVEN_REPO:-$HOME/.m2/repository}
KV=2.1.21
if [ ! -f "$T/jars.txt" ] || [ "$BASE/pom.xml" -nt "$T/jars.txt" ]; then
  mkdir -p "$T"
  for t in jar aar; do
    (cd "$BASE" && mvn -q dependency:build-classpath -DincludeTypes=$t -Dmdep.outputFile="$T/${t}s.txt" > /dev/null) \
      || { echo "full-compile: mvn dependency:build-classpath failed" >&2; exit 0; }
  done
fi
bash "$BASE/tools/android-res.sh" "$BASE" "$T" > "$T/android-res.log" 2>&1 \
  || { echo "full-compile: tools/android-res.sh failed:"; tail -20 "$T/android-res.log"; exit 0; }
rm -rf "$OUT"; mkdir -p "$OUT/kotlin" "$OUT/classes"
cp=$(cat "$T/jars.txt")
for d in "$T"/aar/*/; do
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && cp="$cp:$j"; done
done
kc=$REPO/org/jetbrains/kotlin
kcp=$kc/kotlin-compiler/$KV/kotlin-compiler-$KV.jar:$kc/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar
kcp=$kcp:$kc/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar:$kc/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar
kcp=$kcp:$REPO/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar
kcp=$kcp:$REPO/org/jetbrains/annotations/13.0/annotations-13.0.jar
kcp=$kcp:$REPO/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar
srcs=("${SRC:-$BASE/src/main/java}" "$T/generated-sources/r")
[ -d "$BASE/stubs" ] && srcs+=("$BASE/stubs")

java -Xmx3g -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
  -Xnullability-annotations=@android.annotation:ignore \
  -nowarn -classpath "$cp" -d "$OUT/kotlin" "${srcs[@]}" > "$OUT/kotlin.log" 2>&1
find "${srcs[@]}" -name '*.java' > "$OUT/sources.txt"
exports=()
for p in api code comp file main parser platform tree util; do exports+=("--add-exports=jdk.compiler/com.sun.tools.javac.$p=ALL-UNNAMED"); done
javac -J-Xmx3g -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -source 17 -target 17 "${exports[@]}" \
  -cp "$OUT/kotlin:$cp" -d "$OUT/classes" @"$OUT/sources.txt" > "$OUT/javac.log" 2>&1

ke=$(grep -cE '^(error|e):|: error:' "$OUT/kotlin.log")
je=$(grep -cE '\.java:[0-9]+: error:' "$OUT/javac.log")
{ grep -oE '^[^ ]+\.kt:[0-9]+:[0-9]+: error:' "$OUT/kotlin.log" | sed -E 's#:[0-9]+:[0-9]+: error:##'
  grep -oE '^[^ ]+\.java:[0-9]+: error:' "$OUT/javac.log" | sed -E 's#:[0-9]+: error:##'
} | sed "s#^$BASE/##" | sort | uniq -c | sort -rn > "$OUT/error-files.txt"
echo "full compile: $ke Kotlin errors, $je Java errors ($((ke + je)) in all) in $(wc -l < "$OUT/error-files.txt") files"
grep -qE 'javac: (file not found|invalid)|Exception in thread' "$OUT/javac.log" "$OUT/kotlin.log" && echo "full compile: the compiler itself failed, see $OUT/*.log"
exit 0

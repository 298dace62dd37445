#!/usr/bin/env bash
# Build step run by the pom before the compilers: unpacks the AARs' classes, makes the prepackaged database from its
# SQL, runs aapt over the app's and the AARs' resources (R.java, the resources apk that Robolectric reads), writes an
# R class for each AAR package from that apk's ids, and makes the content-server stand-in's key and trust store.
set -euo pipefail
shopt -s nullglob
base=$1
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aars" "$t/test-aars" "$t/classes" "$t/test-classes" "$t/assets/databases" "$t/generated-sources/r" "$t/r-txt" "$t/stub-server"

for kind in aar test-aar; do
    for file in "$t/$kind-files"/*.aar; do
        dir=$t/${kind}s/$(basename "$file" .aar)
        [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
    done
done
for aar in "$t"/aars/*/; do
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$t/classes"
    for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"; done
done
for aar in "$t"/test-aars/*/; do
    [ -d "$t/aars/$(basename "$aar")" ] && continue
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$t/test-classes"
done
rm -f "$t"/test-classes/META-INF/*.kotlin_module

rm -f "$t/assets/databases/artnouveau.sqlite"
cp -r "$base/src/main/assets/." "$t/assets/"
sqlite3 "$t/assets/databases/artnouveau.sqlite" < "$base/src/main/sql/artnouveau.sql"

res=(-S "$base/src/main/res")
for aar in "$t"/aars/*/; do [ -d "$aar/res" ] && res+=(-S "$aar/res"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res[@]}" -A "$t/assets" -J "$t/generated-sources/r" --output-text-symbols "$t/r-txt" -F "$t/resources.ap_"
python3 "$base/tools/library_r.py" "$t/r-txt/R.txt" "$t/generated-sources/r" "$t"/aars/*/

store=$t/stub-server/server.p12
if [ ! -f "$store" ]; then
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 365 -dname CN=gallery.example \
        -ext SAN=dns:gallery.example,dns:database-host.example,dns:media.example,ip:127.0.0.1 \
        -keystore "$store" -storetype PKCS12 -storepass stubserver -noprompt
    keytool -exportcert -alias stub -keystore "$store" -storepass stubserver -file "$t/stub-server/server.cer"
    keytool -importcert -alias stub -file "$t/stub-server/server.cer" -keystore "$t/stub-server/trust.p12" \
        -storetype PKCS12 -storepass stubserver -noprompt
fi

#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, puts their classes on the class
# path, makes R and the resource apk with Debian's aapt 1, writes Robolectric's test config and
# the key store that the backend stand-in (stubs/backend) and the app's HTTPS calls share.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-libs" "$t/test-classes/com/android/tools"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
    d="$t/aar/$(basename "$a" .aar)"
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/classes"; fi
    if [ -d "$d/res" ]; then
        # aapt 1 knows no <id name=.../> tag
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$d/res")
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R is given in src/main/java, its ids pinned by res/values/public.xml
    if [ -s "$d/R.txt" ] && [ "$p" != androidx.cardview ]; then pkgs+=("$p"); fi
done
rm -rf "$t/classes/META-INF"
# Robolectric's own AARs (androidx.test) go on the test class path only (surefire adds target/test-libs)
for a in "$t"/test-aars/*.aar; do
    unzip -p "$a" classes.jar > "$t/aar/test.jar"
    unzip -qo "$t/aar/test.jar" -d "$t/test-libs"
done
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=elnodor.app
PROPS
if [ ! -f "$t/backend.p12" ]; then
    san=$(tr ' ' '\n' < stubs/hosts | grep '\.' | sed 's/^/dns:/' | paste -sd, -)
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
        -ext "SAN=$san" -storetype PKCS12 -keystore "$t/backend.p12" -storepass changeit -keypass changeit
fi

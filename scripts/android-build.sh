#!/usr/bin/env bash
# Stands in for the Android Gradle plugin: unpacks the aar libraries that maven-dependency-plugin copied
# to target/aars, puts their classes on the compile and test classpath (target/classes, target/test-classes),
# compiles the app's and the libraries' resources with Debian's aapt (v1) into R classes and
# target/resources.ap_, and the protobuf messages with protoc (lite).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r $T/generated-sources/proto

unpack() { # aar-file dest-dir classes-dir
  local name; name=$(basename "$1" .aar)
  rm -rf "$2/$name" && mkdir -p "$2/$name"
  unzip -qo "$1" -d "$2/$name"
  [ -f "$2/$name/classes.jar" ] && unzip -qo "$2/$name/classes.jar" -d "$3"
  for j in "$2/$name"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$3"; done
  return 0
}
for a in $T/aars/*.aar; do unpack "$a" $T/aar $T/classes; done
for a in $T/test-aars/*.aar; do unpack "$a" $T/test-aar $T/test-classes; done

# aapt v1 does not know some newer resource syntax of the libraries: plain text fixes.
res_dirs=() packages=()
for d in $T/aar/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$d/res" ] || continue
  res_dirs+=(-S "$d/res")
  find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
    -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr name="android:lStar"\s*\/>//g'
  find "$d/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's/"@id\//"@+id\//g'
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.zennenor.android.idismobileplus' | paste -sd: -)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

rm -rf $T/generated-sources/proto/*
if ls src/main/proto/*.proto >/dev/null 2>&1; then
  protoc --java_out=lite:$T/generated-sources/proto -I src/main/proto src/main/proto/*.proto
fi

# The test JVM's PATH (surefire, see pom.xml): this machine's tools less `su`, so the host is a phone that is not rooted.
rm -rf $T/host-bin && mkdir -p $T/host-bin
for f in /usr/bin/* /usr/local/bin/*; do [ "$(basename "$f")" = su ] || ln -sf "$f" $T/host-bin/; done

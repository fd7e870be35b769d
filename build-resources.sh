#!/bin/sh
# Unpacks the AAR libraries, compiles and links the resources with aapt2 and compiles R.
set -e
T=target
rm -rf $T/aar-x $T/flat $T/gen
mkdir -p $T/aar-x $T/flat $T/gen $T/classes
packages=""
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o $T/flat/$name.zip
        overlays="$overlays -R $T/flat/$name.zip"
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages${packages:+:}$pkg"
    fi
done
aapt2 compile --dir src/main/res -o $T/flat/app-res.zip
aapt2 link -o $T/app.apk -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay $overlays \
    -R $T/flat/app-res.zip --java $T/gen --extra-packages "$packages"
${JAVA_HOME:+$JAVA_HOME/bin/}javac -nowarn -d $T/classes $(find $T/gen -name R.java)

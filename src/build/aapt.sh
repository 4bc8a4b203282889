#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/main and $1/test (classes into $2 and
# $3), then makes R (into $4) and the resource table $5 with Debian's aapt.
set -e
aar=$1 classes=$2 test_classes=$3 r=$4 ap=$5
unpack() { for a in "$aar/$1"/*.aar; do d=${a%.aar}; unzip -qo "$a" -d "$d"; unzip -qo "$d/classes.jar" -d "$2"; done; }
unpack main "$classes"
unpack test "$test_classes"
res=() pkgs=()
for d in "$aar"/main/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$r" -F "$ap" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

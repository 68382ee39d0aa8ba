#!/bin/bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources).
#  1. unpack each AAR that maven-dependency-plugin copied to target/aar-files/{main,test} into
#     target/aar/<name>/ and extract its classes.jar (and libs/*.jar) into target/aar-classes/{main,test};
#  2. run Debian's aapt over src/main/res plus every AAR's res/: R.java for the app package and
#     for every library package (--extra-packages), and the resource apk that Robolectric loads.
# usage: android-res.sh <project basedir> <build directory>
set -euo pipefail
base=$1
out=$2

unpack() { # <kind: main|test>
  local classes=$out/aar-classes/$1 aar name dir jar
  mkdir -p "$classes"
  for aar in "$out/aar-files/$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$out/aar/$name
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
          unzip -qo "$jar" -d "$classes"
        fi
      done
      # no META-INF: kotlinc would read the libraries' *.kotlin_module files
      rm -rf "$classes/META-INF"
      touch "$dir/.unpacked"
    fi
  done
}
unpack main
unpack test

res_args=(-S "$base/src/main/res")
pkgs=()
for aar in "$out"/aar-files/main/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # a library whose R.txt lists resources has classes that use its own R class
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')")
  fi
done
# the maker's libraries, whose files import their own R
pkgs+=(hzy.app.networklibrary hzy.app.chatlibrary hyz.app.gaodemaplibrary)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

mkdir -p "$out/generated-sources/r"
cmd=(aapt package -f -m --auto-add-overlay
     -M "$base/src/main/AndroidManifest.xml"
     "${res_args[@]}"
     -A "$base/src/main/assets"
     -I /usr/share/android-framework-res/framework-res.apk
     -J "$out/generated-sources/r"
     -F "$out/resources.ap_"
     --extra-packages "$extra")
echo "${cmd[*]}"
"${cmd[@]}"

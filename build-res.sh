#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied, puts their classes into target/classes
# and makes R.java for the app and every AAR with resources (see README).
set -euo pipefail
cd "$(dirname "$0")"
aars=target/aar classes=target/classes gen=${R_OUT:-target}/generated-sources/r
mkdir -p "$classes" "$gen"
res_args=() pkgs=()
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    case "$(basename "$dir")" in androidx.test*) ;; *) [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" ;; esac
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "${R_OUT:-target}/resources.ap_" --extra-packages "$extra"

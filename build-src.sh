#!/bin/bash
# Temporary: copies src/main/java into target/src-in less the files that build-exclude.txt names
# (those that do not compile yet). Removed with the list once it is empty.
set -euo pipefail
B=$1; T=$2
rm -rf "$T/src-in"; mkdir -p "$T/src-in"
cp -r "$B/src/main/java/." "$T/src-in/"
{ grep -v '^\s*#' "$B/build-exclude.txt" || true; } | awk 'NF {print $1}' | while read -r f; do rm -f "$T/src-in/$f"; done

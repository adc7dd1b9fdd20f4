#!/usr/bin/env bash
# Starts the app in Robolectric against the backend stand-in and prints its screen (README).
cd "$(dirname "$0")"
mode=LEGACY
case "$(uname -m)" in x86_64|amd64) mode=NATIVE ;; esac
exec mvn -B -q -ntp test -Dtest=StartApp -Dredirect.output=false "-Dextra.argLine=-Drobolectric.graphicsMode=$mode"

/*
 * Both map overloads follow one rule: null in gives null out without calling the subclass.
 */
package us.zoom.bridge.core.interfaces.service;

import android.net.Uri;

/** Maps a router path or URI before navigation; subclasses do the mapping in handleReally. */
public abstract class IPathMapperService {
    public Uri map(Uri input) {
        return input == null ? null : handleReally(input);
    }

    public String map(String input) {
        return input == null ? null : handleReally(input);
    }

    /**
     * When reached from map, these receive only non-null input.
     */
    protected abstract Uri handleReally(Uri inputPath);

    protected abstract String handleReally(String inputPath);
}

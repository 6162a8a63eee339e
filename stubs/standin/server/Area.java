/*
 * Part of the server stand-in (see StandinServer): one area of the app's API registers its
 * endpoints here; Areas lists them all.
 */
package standin.server;

public interface Area {

    void register(Router router, Storage storage);
}

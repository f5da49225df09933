/*
 * Opens a named classpath resource as a stream through this class's getResourceAsStream.
 */
package game;

import java.io.InputStream;

class ResourceLoader
{
    InputStream openResource(String name)
    {
        return getClass().getResourceAsStream(name);
    }
}

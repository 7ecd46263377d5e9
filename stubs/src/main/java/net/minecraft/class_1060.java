// Stand-in for Minecraft's TextureManager: textures registered and destroyed by id.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_1060 {
    private static final Logger LOG = LoggerFactory.getLogger("Minecraft");
    private final Map<class_2960, class_1043> textures = new ConcurrentHashMap<>();

    /** registerTexture. */
    public void method_4616(class_2960 id, class_1043 texture) {
        textures.put(id, texture);
        LOG.debug("Texture registered: {}", id);
    }

    /** destroyTexture. */
    public void method_4615(class_2960 id) {
        // The texture is only dropped from the map; Minecraft's destroyTexture also closes the
        // texture, which frees its native image.
        textures.remove(id);
        LOG.debug("Texture destroyed: {}", id);
    }

    /** getTexture, or null. */
    public class_1043 method_4619(class_2960 id) {
        return textures.get(id);
    }
}

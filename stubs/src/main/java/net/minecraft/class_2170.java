// Stand-in for Minecraft's CommandManager: logs each command it is handed; runs none.
package net.minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_2170 {
    private static final Logger LOG = LoggerFactory.getLogger("Server");

    /** executeWithPrefix. */
    public void method_44252(class_2168 source, String command) {
        LOG.info("[{}: /{}] (level {})", source.name(), command.startsWith("/") ? command.substring(1) : command,
                source.level());
    }
}

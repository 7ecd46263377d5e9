// Stand-in for Minecraft's ScreenshotRecorder: draws the last frame's texts and fills with java.awt
// on a blank image (no textures) and writes it as a PNG under screenshots/.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

public final class class_318 {
    private class_318() {
    }

    /** saveScreenshot(gameDir, fileName, framebuffer, callback). */
    public static void method_22690(File gameDirectory, String fileName, class_276 framebuffer,
                                    Consumer<class_2561> messageReceiver) {
        class_310 client = class_310.method_1551();
        // Drawn from the frame's recorded texts and fills, not read from the framebuffer's pixels
        // as in Minecraft, so no textures appear.
        BufferedImage image = new BufferedImage(client.width, client.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
        g.setColor(new Color(0x303040));
        g.fillRect(0, 0, client.width, client.height);
        for (class_332.Drawn d : framebuffer.frame.drawn) {
            g.setColor(new Color(d.color(), d.text() == null));
            if (d.text() == null) g.fillRect(d.x1(), d.y1(), d.x2() - d.x1(), d.y2() - d.y1());
            else g.drawString(d.text(), d.x1(), d.y2() - 1);
        }
        g.dispose();
        // Unlike Minecraft, a null fileName gets no timestamped name here and makes the File
        // constructor throw.
        File file = new File(new File(gameDirectory, "screenshots"), fileName);
        try {
            file.getParentFile().mkdirs();
            ImageIO.write(image, "png", file);
            messageReceiver.accept(class_2561.method_43469("screenshot.success", file.getName()));
        } catch (IOException e) {
            messageReceiver.accept(class_2561.method_43469("screenshot.failure", e.getMessage()));
        }
    }
}

// Stand-in for Minecraft's Framebuffer: holds the last frame's recorded draw calls.
package net.minecraft;

public class class_276 {
    volatile class_332 frame = new class_332();
}

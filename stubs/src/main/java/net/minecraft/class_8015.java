// Stand-in for Minecraft's GuiNavigationType.
package net.minecraft;

public enum class_8015 {
    field_41780
}

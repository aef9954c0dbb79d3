/* Stands in for the host (Minecraft): what a component holds before its siblings. */
package net.minecraft.network.chat;

import java.util.Optional;

/** The text of one component. */
public interface ComponentContents {
    <T> Optional<T> visit(Component.StyledContentConsumer<T> consumer, Style style);
}

// Stand-in for Minecraft's LecternBlockEntity: the book on a lectern.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.item.ItemStack;

public class LecternBlockEntity extends BlockEntity {
    private ItemStack book = ItemStack.EMPTY;

    public ItemStack getBook() {
        return book;
    }

    public boolean hasBook() {
        return !book.isEmpty();
    }

    /** Puts a book on the lectern (the level's block state keeps HAS_BOOK). */
    public void setBook(ItemStack book) {
        this.book = book;
    }
}

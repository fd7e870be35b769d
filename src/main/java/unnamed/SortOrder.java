/*
 * Each constant yields a fresh FileItem Comparator that switches on the constant itself, with NAME
 * handled by the default branch.
 */
package unnamed;

import java.util.Comparator;

/**
 * The browsers' list orders: NAME A to Z ignoring case, DATE newest first, SIZE largest first.
 * The sort dialogs index values(), so the constants keep this order.
 */
public enum SortOrder {
    NAME, DATE, SIZE;

    public Comparator<FileItem> comparator() {
        return new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                switch (SortOrder.this) {
                    case DATE:
                        // DATE and SIZE swap the arguments to sort descending, so sizes 1, 3, 2
                        // end up as 3, 2, 1.
                        return b.getDate().compareTo(a.getDate());
                    case SIZE:
                        return Long.compare(b.getSize(), a.getSize());
                    default:
                        return a.getName().compareToIgnoreCase(b.getName());
                }
            }
        };
    }
}

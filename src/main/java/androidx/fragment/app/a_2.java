package androidx.fragment.app;

/**
 * Not an AndroidX class: the callers' one-shot fragment transaction under its obfuscated name,
 * written over FragmentManager.beginTransaction().
 */
public final class a_2 {
    private final FragmentTransaction transaction;

    public a_2(FragmentManager fm) {
        this.transaction = fm.beginTransaction();
    }

    /** disallowAddToBackStack */
    public a_2 c() {
        transaction.disallowAddToBackStack();
        return this;
    }

    /** replace(containerViewId, fragment) */
    public a_2 e(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** op 1 = add, op 2 = replace (FragmentTransaction's op numbers), with a tag. */
    public a_2 d(int containerViewId, Fragment fragment, String tag, int op) {
        if (op == 1) {
            transaction.add(containerViewId, fragment, tag);
        } else if (op == 2) {
            transaction.replace(containerViewId, fragment, tag);
        } else {
            throw new IllegalArgumentException("unknown op " + op);
        }
        return this;
    }

    /** commit */
    public int g() {
        return transaction.commit();
    }
}

// Stand-in for androidx.renderscript.Allocation (RenderScript support, not served here): only getType() as
// app/util/GeneralUtils.isElementCompatible calls it.
package androidx.renderscript;

public class Allocation {
    private final Type type;

    public Allocation(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}

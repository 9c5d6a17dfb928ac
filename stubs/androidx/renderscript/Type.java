// Stand-in for androidx.renderscript.Type (RenderScript support, not served here): only getElement() as
// app/util/GeneralUtils.isElementCompatible calls it.
package androidx.renderscript;

public class Type {
    private final Element element;

    public Type(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}

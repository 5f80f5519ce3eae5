// Stand-in for the support library's android.support.v8.renderscript.RenderScript, which ships
// with the build tools and not with the registry. Nothing here renders with it.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}

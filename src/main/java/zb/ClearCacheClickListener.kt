/*
 * Click handler that only shows a short toast, using the given fragment's context.
 */
package zb

import android.view.View
import android.widget.Toast
import com.valviria.ekg.ui.set.SetFragment

class ClearCacheClickListener(val fragment: SetFragment): View.OnClickListener {
    override fun onClick(v: View) {
        Toast.makeText(fragment.context, "cache clear!", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Click handler that hands each click to the fragment's showPrivacy.
 */
package zb

import android.view.View
import com.valviria.ekg.ui.set.SetFragment

class PrivacyClickListener(val fragment: SetFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.showPrivacy()
    }
}

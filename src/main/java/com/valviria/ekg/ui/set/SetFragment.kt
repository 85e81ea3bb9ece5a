/*
 * Builds the settings screen, where each of three rows gets a listener holding this fragment. The
 * privacy listener can call back into showPrivacy, which reads the policy text from the app's
 * assets and shows it in a dialog with agree and disagree buttons.
 */
package com.valviria.ekg.ui.set

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.valviria.ekg.R
import zb.ClearCacheClickListener
import zb.DismissDialogListener
import zb.LogoutClickListener
import zb.NoOpDialogListener
import zb.PrivacyClickListener

/**
 * Settings: privacy policy, clear cache and logout.
 */
class SetFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_set, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_privacy).setOnClickListener(PrivacyClickListener(this))
        view.findViewById<View>(R.id.tv_clear_cache).setOnClickListener(ClearCacheClickListener(this))
        view.findViewById<View>(R.id.bt_logout).setOnClickListener(LogoutClickListener(this))
    }

    /**
     * Shows the privacy text of assets/allnews.txt.
     */
    fun showPrivacy() {
        // requireContext throws when the fragment is not attached, so this must run while it is.
        val context = requireContext()
        // The whole asset is read on the calling thread before the dialog is built, and use closes
        // the reader even when reading throws.
        AlertDialog.Builder(context)
            .setTitle(R.string.privacy_policy)
            .setMessage(context.assets.open("allnews.txt").bufferedReader().use { it.readText() })
            .setPositiveButton(R.string.agree, DismissDialogListener.instance)
            .setNegativeButton(R.string.no_agree, NoOpDialogListener.instance)
            .show()
    }
}

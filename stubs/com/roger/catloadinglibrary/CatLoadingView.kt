/*
 * Stand-in for CatLoadingView of com.roger.catloadinglibrary, which no registry here serves: a
 * plain loading dialog with a progress spinner in place of the cat.
 */
package com.roger.catloadinglibrary

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

class CatLoadingView : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context)
}

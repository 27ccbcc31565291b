/*
 * Resolves a TransactionViewModel2 through Koin when invoked. The model is scoped to whatever
 * ViewModelStoreOwner the from function returns at that moment, such as the host activity given by
 * ActivityStoreOwnerProvider. The qualifier and parameters pass straight through, and the state
 * argument is null.
 */
package com.callatra.deazzleutility.views.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FragmentViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val from: () -> ViewModelStoreOwner, private val parameters: ParametersDefinition?) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return fragment.getSharedViewModel(qualifier, null, { ViewModelOwner.from(from()) }, TransactionViewModel2::class, parameters)
    }
}

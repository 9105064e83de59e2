/*
 * Turns each value a LiveData emits into UI work for the owner the observer was built with, and
 * casts that owner on every change. Kind 0 fills a BookTopFragment's binding and rebuilds its PDF
 * link list. Kind 1 registers a BookTopPageFragment's offer result listener and subscription
 * observer for the entity and then reloads its contents. Other kinds forward the raw value to a
 * MutableState.
 */
package booktop2

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.permission3.setVisible
import booktop.LiveDataFunctionObserver as LambdaObserver
import booktop3.BookTopPageFragment
import booktop3.OfferResultListener
import androidx.compose.runtime.MutableState
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import app.ui.component.FlagLambda
import java.util.stream.Collectors
import java.util.stream.IntStream
import kotlin.math.max

/**
 * kind selects the behaviour. 0 fills a BookTopFragment, 1 sets up a BookTopPageFragment, and any
 * other kind passes the value to a MutableState. owner must match kind, or the cast throws.
 */
class BookTopObserver(private val kind: Int, private val owner: Any) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when(kind) {
            0 -> {
                val bookToptem = o as BookTopMainDisplayEntity
                val fragment = owner as BookTopFragment
                // Requires onCreateView to have set binding; a value that arrives earlier throws
                // NullPointerException.
                val binding = fragment.binding!!

                val introductionText = bookToptem.book.info.introductionText
                val lanbelixPop = bookToptem.book.info.lanbelixPop
                val lanbelixNotes = bookToptem.book.info.lanbelixNotes
                // An empty string leaves the view as inflated; the groups are only ever shown here
                // and never hidden, so a later empty value keeps an earlier section visible.
                if (0 < introductionText.length) {
                    binding.introduction.text = introductionText
                }
                if (0 < lanbelixPop.length) {
                    binding.lanbelixPop.text = lanbelixPop
                    binding.lanbelixPopGroup.setVisible(true)
                }
                if (0 < lanbelixNotes.length) {
                    binding.lanbelixNotes.text = lanbelixNotes
                    binding.lanbelixNotesGroup.setVisible(true)
                }

                // A PDF link's tap opens its url, as the book top's banner link does (BookTopSupplier kind 1).
                val pdfClickHandler: (android.view.View, String) -> Unit = { _, url ->
                    fragment.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
                }
                // A new adapter is built and attached on each emission, replacing the previous
                // adapter and its list.
                val pdfLinkAdapter = ContentAdapter(0, pdfClickHandler)
                binding.pdfLinks.apply {
                    layoutManager = LinearLayoutManager(context)
                    adapter = pdfLinkAdapter
                }
                // Makes sure the view model is created
                fragment.bookTopViewModel.repository

                val pdfLinkUrls = bookToptem.book.info.pdfLinkUrls ?: emptyList()
                val pdfLinkNames = bookToptem.book.info.pdfLinkNames ?: emptyList()
                val names = pdfLinkNames
                val urls = pdfLinkUrls
                // One item per index up to the longer list: 2 names and 3 urls give 3 links, and
                // the third has an empty name.
                val pdfLinkItems =
                    IntStream.range(0, max(names.size, urls.size))
                        .mapToObj(PdfLinkFactory(names, urls))
                        .collect(Collectors.toList())
                pdfLinkAdapter.submitList(pdfLinkItems.toList())
                // The PDF section is hidden when both lists are null or empty.
                binding.pdfLinksGroup.setVisible(pdfLinkItems.isNotEmpty())
            }
            1 -> {
                val entity = o as BookTopMainDisplayEntity
                val fragment = owner as BookTopPageFragment

                val tabType = entity.type
                val isPurchased = entity.book.isPurchased
                val requestKey = "OFFER_SUCCESS_RESULT_KEY"
                // Tied to the view lifecycle, so the listener goes away with the view; setting it
                // again for the same key replaces the earlier listener.
                fragment.childFragmentManager.setFragmentResultListener(
                    requestKey,
                    fragment.viewLifecycleOwner,
                    OfferResultListener(fragment)
                )
                val subscriptionViewModel = fragment.subscriptionViewModel.value.subscriptionStatus
                // Observes the subscription status with the tab type and purchase flag taken from
                // this entity, replacing the observer added for an earlier entity.
                subscriptionViewModel.removeObservers(fragment.viewLifecycleOwner)
                subscriptionViewModel.observe(
                    fragment.viewLifecycleOwner, LambdaObserver(FlagLambda(fragment, tabType, isPurchased), 3)
                )

                fragment.reloadContents()
            }
            else -> {
                val select = o
                @Suppress("UNCHECKED_CAST")
                val viewModel = owner as MutableState<Any?>
                // The MutableState takes the value unchanged, null included.
                viewModel.value = select
            }
        }
    }
}

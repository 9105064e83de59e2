package jp.co.valnerio.lanbelix.viewcontroller

import android.os.Build
import android.view.View
import androidx.viewbinding.ViewBindings
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import app.lanbelix.viewflow.BaseGuidanceActivity
import bindings.BookIndexBinding
import app.ui.ActivityCallback
import app.player.ui.IndexAdapter
import app.player.ui.IndexListener
import app.util4.DialogUtils
import android.app.Activity
import android.content.Intent
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookIndexDetailEntity
import timber.log.Timber
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import app.quiz3.DispatchListener

class BookIndexActivity : BaseGuidanceActivity(), IndexListener {

    init {
        this.addOnContextAvailableListener(ActivityCallback(this, 17))
    }

    private lateinit var binding: BookIndexBinding
    var currentPage: Int = -1
    var pageList: List<Any> = listOf()
    var payed: Boolean = false
    private var injected: Boolean = false

    override fun setupContent() {
        super.setupContent()
        val view = layoutInflater.inflate(2131558531, null, false)
        val listView = ViewBindings.findChildViewById<View>(view, 2131363396) as ListView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363396))
        val layout = view as ConstraintLayout
        binding = BookIndexBinding(layout, 3, listView)
        setContentView(layout)
        supportFragmentManager.setFragmentResultListener("OFFER_SUCCESS_RESULT_KEY", this, DispatchListener(this, 12))
        title = "目次"
        payed = intent.getBooleanExtra("payed", false)
        currentPage = intent.getIntExtra("currPage", -1)
        val currentBook = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("bookEntity", BookEntity::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("bookEntity") as? BookEntity
        }

        // The book's table of contents is read from its downloaded index file.
        if (currentBook != null) {
            appDel.bookContentsService.loadBookIndex(this, currentBook.info.alcSkuId) { error, index ->
                if (error != null) Timber.e(error)
                if (index != null) {
                    pageList = index.allEntry
                    showIndex()
                }
            }
        }
    }

    /** Lists the rows; pages for buyers only stay greyed out unless the book is paid for. */
    fun showIndex() {
        @Suppress("UNCHECKED_CAST")
        binding.listView.adapter = IndexAdapter(this, this, pageList as List<BookIndexDetailEntity>, payed)
    }

    /**
     * A page for buyers only asks first while the book is not paid for, and the screen stays open;
     * any other page goes back to the reader under "indexSelected".
     */
    override fun onIndexClicked(entry: BookIndexDetailEntity) {
        if (entry.onlyPurchased && !payed) {
            DialogUtils.showChoiceAlert(
                this,
                getString(R.string.purchase_user_only_page),
                getString(R.string.purchase_user_only_page_message),
                listOf(getString(R.string.open_item_page)),
                getString(R.string.cancel)
            // The offer this choice opens (SubscriptionOfferDialog2) has no file in the tree yet.
            ) { }
        } else {
            val intent = Intent()
            intent.putExtra("indexSelected", entry.pageNumber)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun inject() {
        if (injected) {
            return
        }
        // this screen has nothing to inject
        injected = true
    }

}

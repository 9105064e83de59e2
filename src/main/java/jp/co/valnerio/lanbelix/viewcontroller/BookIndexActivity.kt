package jp.co.valnerio.lanbelix.viewcontroller

import android.os.Build
import android.view.View
import androidx.viewbinding.ViewBindings
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import app.lanbelix.viewflow.BaseGuidanceActivity
import base.BookIndexInjector
import bindings.BookIndexBinding
import app.ui.ActivityCallback
import index.IndexListener
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import app.quiz3.DispatchListener
import observers.StateObserver

class BookIndexActivity : BaseGuidanceActivity(), IndexListener {

    init {
        this.addOnContextAvailableListener(ActivityCallback(this, 17))
    }

    private lateinit var binding: BookIndexBinding
    var currentPage: Int = -1
    private var pageList: List<Any> = listOf()
    private var payed: Boolean = false
    private var injected: Boolean = false

    override fun setupContent() {
        super.setupContent()
        val view = layoutInflater.inflate(2131558531, null, false)
        val listView = ViewBindings.findChildViewById<View>(view, 2131363396) as ListView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363396))
        val layout = view as ConstraintLayout
        binding = BookIndexBinding(layout, 3, listView)
        setContentView(layout)
        supportFragmentManager.f0("OFFER_SUCCESS_RESULT_KEY", this, DispatchListener(this, 12))
        title = "目次"
        payed = intent.getBooleanExtra("payed", false)
        currentPage = intent.getIntExtra("currPage", -1)
        val currentBook = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("bookEntity", BookEntity::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("bookEntity") as? BookEntity
        }

        store().changes().observe(
            this,
            observeKey,
            StateObserver(this, 5)
        )
    }

    override fun inject() {
        if (injected) {
            return
        }
        injected = true
        val injector = component() as BookIndexInjector
    }

}

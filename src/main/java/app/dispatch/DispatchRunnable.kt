/*
 * Queues UI work as a Runnable whose run() picks a branch by the integer kind. Kind 1 fills a
 * book's top screen from its display entity. Kind 4 applies a code-entry UI state. Kinds 7, 8 and
 * 9 show a non-cancelable error dialog over a result screen. Each branch casts receiver and
 * argument to the types it expects, so the code that builds this object must pair each kind with
 * matching objects, or run() throws ClassCastException. Any other kind matches no branch and does
 * nothing.
 */
package app.dispatch

import android.accounts.NetworkErrorException
import android.os.Bundle
import androidx.recyclerview.widget.SimpleItemAnimator
import app.book.list.BookTopMenuItem
import app.book.list.BookTopMenuType
import app.markresult.ExamResultFragment
import app.markresult.ListeningFragment
import app.markresult.MarkSheetFragment
import app.model.AppConfig
import app.model.Logger
import app.permission3.setDebouncedClick
import app.permission3.setVisible
import androidx.core.content.ContextCompat
import booktop.BannerGridLayoutListener
import booktop.BookTopBanner
import booktop.BookTopClickListener
import booktop.BookTopFragment
import callbacks.PurchaseCheckCallback
import com.bumptech.glide.Glide
import dialog.ErrorDialogBuilder
import imageloading.ImageTransformation
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import timber.log.Timber
import app.viewmodel.EnterCodeClickListener
import app.viewmodel.EnterCodeFragment
import jp.co.valnerio.lanbelix.model.booktop.EnterCodeUiState

/**
 * Runs one of several deferred actions, selected by [kind], on [receiver] with [argument].
 */
class DispatchRunnable(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?
) : Runnable {
    /**
     * Every branch reads the fragment's binding with !! or calls requireContext(). So run() must
     * execute while the fragment is attached and its view exists, or it throws (kind 9 excepted).
     */
    override fun run() {
        when (kind) {
            1 -> {
                // Kind 1 expects a BookTopFragment receiver and a BookTopMainDisplayEntity
                // argument.
                val destination2 = receiver as BookTopFragment;
                val bookTopMainDisplayEntity = argument as BookTopMainDisplayEntity;

                val uiBinding = destination2.binding!!;

                // Glide is scoped to the fragment's context. requireContext() throws
                // IllegalStateException if the fragment has been detached before this runs.
                val requestManager = Glide.with(destination2.requireContext());
                // A null thumbnail or a null path both reach load() as null.
                val url: String? = bookTopMainDisplayEntity.book.thumbnail?.thumbnailPath
                requestManager
                    .load(url)
                    .transform(ImageTransformation())
                    .into(uiBinding.ivThumbnail)

                uiBinding.tvTitle.setText(bookTopMainDisplayEntity.book.info.name);
                // Authors are joined with commas and no spaces after a fixed prefix and a space.
                // For example, authors ["A", "B"] give "<prefix> A,B", and an empty author list
                // leaves the prefix with a trailing space.
                uiBinding.tvAuthor.setText(destination2.getString(2132017267) + " "+ bookTopMainDisplayEntity.book.info.author.joinToString(","));

                // True only for a free-type entity whose book is not purchased. It is the same
                // condition as isFreeBook below and selects the purchase-status text.
                val isBookLevelVisible =bookTopMainDisplayEntity.type ==  SubscriptionType.FREE.rawValue &&
                        !bookTopMainDisplayEntity.book.isPurchased;
                var viewWidth = 0;
                // Each level string that equals one of the four escaped constants enables its
                // label. Unmatched strings are ignored, and duplicates only enable the same label
                // again. Nothing here disables a label, so a label keeps whatever state it already
                // had when its level is absent.
                for (level in bookTopMainDisplayEntity.book.info.level) {
                    when (level) {
                        "\u521d\u7d1a" -> {
                            uiBinding.tvLevelBeginner.isEnabled= true;
                        }

                        "\u4e2d\u7d1a" -> {
                            uiBinding.tvLevelIntermediate.isEnabled = true;
                        }

                        "\u4e0a\u7d1a" -> {
                            uiBinding.tvLevelAdvanced.isEnabled = true;
                        }

                        "\u5165\u9580" -> {
                            uiBinding.tvLevelIntroductory.isEnabled = true;
                        }
                    }
                }

                val viewsToWidth = listOf(
                    uiBinding.tvLevelIntroductory, uiBinding.tvLevelBeginner, uiBinding.tvLevelIntermediate, uiBinding.tvLevelAdvanced
                )
                // All four labels take the widest current width, read from the last layout pass.
                // For example, widths 40, 52, 0 and 48 all become 52. Before the first layout
                // every width is 0, so all are set to 0.
                viewWidth = viewsToWidth.maxOf { it.width }
                viewsToWidth.map { it.width = viewWidth }

                val isFree = bookTopMainDisplayEntity.type ==  SubscriptionType.FREE.rawValue;
                val isPurchased = bookTopMainDisplayEntity.book.isPurchased;
                val hasPayedContents = bookTopMainDisplayEntity.book.info.hasPayedContents;
                val isFreeBook = isFree && isPurchased.not()

                // The purchase-status label always gets one of two strings: the first for a free,
                // unpurchased book, the second in every other case.
                uiBinding.tvPurchaseStatus.text = if (isBookLevelVisible) {
                    destination2.requireContext().getString(2132017278)
                } else {
                    destination2.getString(2132017269)
                }
                // The partial-purchase label is only ever shown here, for a free, unpurchased book
                // with paid contents; this branch never hides it.
                if(isFreeBook && hasPayedContents) {
                    uiBinding.tvPartialPurchase.text = destination2.getString(2132017272);
                    uiBinding.tvPartialPurchase.setVisible(true);
                }

                // Captured once so the local builder below can resolve menu names without calling
                // requireContext() again for each item.
                val context = destination2.requireContext()

                // Each item's last two fields come from BookTopMenuRules and depend on both the menu type and
                // this entity.
                fun buildMenuItem(
                    menuType: BookTopMenuType,
                    nameResId: Int,
                    icon: Int,
                    iconDisabled: Int,

                    ): BookTopMenuItem {
                    return BookTopMenuItem(
                        menuType,
                        context.getString(nameResId),
                        icon,
                        iconDisabled,
                        BookTopMenuRules.isVisible(menuType, bookTopMainDisplayEntity),
                        BookTopMenuRules.isEnabled(menuType, bookTopMainDisplayEntity)
                    )
                }

                // Eight fixed menu entries in a fixed order. The filter below keeps that order, so
                // it is the order in which the visible items are handed on.
                val contentList = arrayOf(
                    buildMenuItem(
                        menuType = BookTopMenuType.QUIZ,
                        nameResId = 2132017293,
                        icon = 2131231223,
                        iconDisabled = 2131231224
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.READ,
                        nameResId = 2132017285,
                        icon = 2131231225,
                        iconDisabled = 2131231226
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.AUDIO,
                        nameResId = 2132017266,
                        icon = 2131231213,
                        iconDisabled = 2131231214
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.RECORD,
                        nameResId = 2132017294,
                        icon = 2131231227,
                        iconDisabled = 2131231228
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.MARK_SHEET,
                        nameResId = 2132017284,
                        icon = 2131231221,
                        iconDisabled = 2131231222,
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.PRIVILEGE,
                        nameResId = 2132017286,
                        icon = 2131231217,
                        iconDisabled = 2131231218
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.APPLY_CODE,
                        nameResId = 2132017268,
                        icon = 2131231215,
                        iconDisabled = 2131231216
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.INFORMATION,
                        nameResId = 2132017279,
                        icon = 2131231219,
                        iconDisabled = 2131231220
                    )
                )

                // Only visibility removes an item. Items that are visible but not enabled stay in
                // the list and carry their disabled flag.
                val list = contentList.filter { it.isVisible }
                // init layout
                val bindingLayout = destination2.binding!!
                val mRecyclerView =bindingLayout.rvMenu
                // disable change animations
                (mRecyclerView.getItemAnimator() as? SimpleItemAnimator)
                    ?.supportsChangeAnimations = false

                val viewTreeObserver = mRecyclerView.viewTreeObserver
                // The listener receives the same observer it is registered on, the recycler view,
                // a fresh ArrayList copy of the visible items and the fragment.
                val layoutListener = BannerGridLayoutListener(
                    viewTreeObserver,
                    mRecyclerView,
                    ArrayList<Any>(list),
                    destination2
                )
                viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

                // Requires both paid contents and a region equal to Logger.TO_C. Otherwise the
                // whole button and banner setup below is skipped.
                val needToShowFreeButtons =
                    bookTopMainDisplayEntity.book.info.hasPayedContents &&
                            AppConfig.defaultRegion == Logger.TO_C

                if (needToShowFreeButtons) {
                    // set up button
                    val bindingButton = destination2.binding;
                    // All three buttons are hidden first. The chain below then shows either
                    // btnStatus alone or the two free buttons together, never both.
                    bindingButton!!.btnStatus.setVisible(false);
                    bindingButton.btnFreeFirst.setVisible(false);
                    bindingButton.btnFreeSecond.setVisible(false);
                    // Subscription and trial share one disabled status button. The coupon and
                    // auto-trial branches differ only in their text resource.
                    if(bookTopMainDisplayEntity.type == SubscriptionType.SUBSCRIPTION.rawValue || bookTopMainDisplayEntity.type == SubscriptionType.TRIAL.rawValue) {
                        bindingButton.btnStatus.text= destination2.getString(2132018110)
                        bindingButton.btnStatus.background = ContextCompat.getDrawable(destination2.requireContext(), 2131099868)
                        bindingButton.btnStatus.isEnabled = false
                        bindingButton.btnStatus.setVisible(true)
                    } else if(bookTopMainDisplayEntity.type == SubscriptionType.COUPON.rawValue) {
                        bindingButton.btnStatus.text = destination2.getString(2132018107)
                        bindingButton.btnStatus.background = ContextCompat.getDrawable(destination2.requireContext(), 2131099868)
                        bindingButton.btnStatus.isEnabled = false
                        bindingButton.btnStatus.setVisible(true)
                    }else if(bookTopMainDisplayEntity.type == SubscriptionType.AUTO_TRIAL.rawValue) {
                        bindingButton.btnStatus.text = destination2.getString(2132018108)
                        bindingButton.btnStatus.background = ContextCompat.getDrawable(destination2.requireContext(), 2131099868)
                        bindingButton.btnStatus.isEnabled = false
                        bindingButton.btnStatus.setVisible(true)
                    } else if(bookTopMainDisplayEntity.type == SubscriptionType.FREE.rawValue && !bookTopMainDisplayEntity.book.isPurchased) {
                        bindingButton.btnFreeFirst.text= destination2.getString(2132017256)
                        bindingButton.btnFreeFirst.setOnClickListener(BookTopClickListener(destination2, 0))
                        bindingButton.btnFreeFirst.setVisible(true)
                        bindingButton.btnFreeSecond.text = destination2.getString(2132017311)
                        bindingButton.btnFreeSecond.setOnClickListener(BookTopClickListener(destination2, 1))
                        bindingButton.btnFreeSecond.setVisible(true)

                        val purchaseChecker = destination2.appDelegate.bookStoreService
                        val purchaseContext = destination2.requireContext()
                        purchaseChecker.checkPurchase(
                            purchaseContext,
                            destination2.skuId,
                            PurchaseCheckCallback(destination2, 1, bindingButton)
                        )
                    }
                    else {
                        // This is reached by every other case, including a free book that is
                        // already purchased, and shows a disabled status button.
                        bindingButton.btnStatus.setText(destination2.getString(2132017970))
                        bindingButton.btnStatus.setBackground(ContextCompat.getDrawable(destination2.requireContext(), 2131099868))
                        bindingButton.btnStatus.setEnabled(false)
                        bindingButton.btnStatus.setVisible(true)
                    }
                    // This test reads the fragment's mainDisplay rather than the entity passed in,
                    // so the two can disagree if mainDisplay has not been set to this entity.
                    if(destination2.mainDisplay?.type == SubscriptionType.FREE.rawValue)
                    {
                        bindingButton.ivFreeInfo.setVisible(true)
                        bindingButton.ivFreeInfo.setDebouncedClick(BookTopClickListener(destination2, 2))
                    }
                    // The banner is shown only inside the paid-contents, region-TO_C block and
                    // only when the fragment holds a banner entity.
                    if (destination2.bannerEntity != null) {
                        bindingButton.cvBanner.let { composeView ->
                            composeView.setContent {
                                BookTopBanner(destination2)
                            }
                            composeView.setVisible(true)
                        }
                    }
                }

                // This check is independent of the block above and runs after it. For a free
                // entity with paid contents in region TO_C, ivFreeInfo therefore receives a second
                // setDebouncedClick call, with code 3 after code 2.
                if (bookTopMainDisplayEntity.type == SubscriptionType.FREE.rawValue &&
                    AppConfig.defaultRegion == Logger.TO_C
                ) {
                    val bindingButton = destination2.binding
                    bindingButton!!.ivFreeInfo.setVisible(true);
                    bindingButton.ivFreeInfo.setDebouncedClick(BookTopClickListener(destination2, 3))
                }

                // The main layout is revealed only after every field and button above has been
                // bound.
                destination2.binding!!.layoutMain.setVisible(true)

                // open default tab
                when {
                    // When the fragment was given arguments, no tab is opened and tabType is left
                    // as it is.
                    destination2.hasArguments -> {
                        // do nothing
                    }

                    else -> {
                        // The AUDIO, READ and QUIZ tab types open the matching tab. AUDIO alone
                        // passes a bundle that asks for audio to start playing and carries the
                        // fragment's skuId.
                        when (destination2.tabType) {
                            BookTopMainDisplayEntity.TabType.AUDIO -> {
                                val bundle = Bundle()
                                bundle.putBoolean("playingAudioInitially", true)
                                bundle.putString("alcSkuId", destination2.skuId)
                                destination2.openTab(BookTopMenuType.AUDIO, bundle)
                            }

                            BookTopMainDisplayEntity.TabType.READ -> {
                                destination2.openTab(BookTopMenuType.READ, null)
                            }

                            BookTopMainDisplayEntity.TabType.QUIZ -> {
                                destination2.openTab(BookTopMenuType.QUIZ, null)
                            }

                            else -> {
                                // do nothing
                            }
                        }
                        // reset
                        destination2.tabType = null
                    }
                }


            }

            4 -> {
               // Kind 4 expects an EnterCodeFragment receiver and an EnterCodeUiState argument.
               val destination2 = receiver as EnterCodeFragment;
               val uiState = argument as EnterCodeUiState;
                val uiBinding = destination2.binding!!
                // Default and Success are compared by equality, while Error is matched by type
                // because it carries its own message. A state that matches none of the three
                // leaves the view untouched.
                val isDefault = uiState == EnterCodeUiState.Default;
                val etCode = uiBinding.etCode;
                val tvError = uiBinding.tvError;
                when {
                    isDefault -> {
                        // The Default and Error states differ only in the error text and the input
                        // background resource.
                        tvError.text = ""
                        etCode.background = ContextCompat.getDrawable(destination2.requireContext(), 2131230866);
                    }
                    uiState is EnterCodeUiState.Error -> {
                        tvError.text = uiState.errorMessage;
                        etCode.background = ContextCompat.getDrawable(destination2.requireContext(), 2131230867);
                    }
                    uiState == EnterCodeUiState.Success -> {
                        // On success, the message and action button are relabelled and the button
                        // gets listener code 1. The input, error and icon views are hidden; no
                        // path shown here makes them visible again.
                        uiBinding.tvMessage.text =destination2.getString(2132017270);
                        uiBinding.btnAction.text = destination2.getString(2132017429)

                        uiBinding.btnAction.setOnClickListener(EnterCodeClickListener(destination2, 1));

                        etCode.setVisible(false);
                        tvError.setVisible(false);
                        uiBinding.imgIcon.setVisible(false);
                    }
                }
            }


            7 -> {
                // Kind 7 requires a NetworkErrorException in particular; any other argument type
                // fails the cast.
                val destination2 = receiver as ExamResultFragment;
                val error = argument as NetworkErrorException;
                ErrorDialogBuilder(destination2.requireContext()).apply {
                    setError(error)
                    // cancelable is set to false before show2() is called.
                    cancelable = false;
                }.show2();
            }

            8 -> {

                // Kind 8 accepts any Throwable as its error.
                val destination2 = receiver as ListeningFragment;
                val error = argument as Throwable;
                ErrorDialogBuilder(destination2.requireContext()).apply {
                    setError(error)
                    cancelable = false
                }.show2();
            }
            9 -> {
                val destination2 = receiver as MarkSheetFragment;
                val e = argument as Exception;
                // Only kind 9 guards its dialog. Any Exception raised while building or showing
                // it, such as requireContext() throwing when the fragment is detached, is logged
                // through Timber instead of propagating out of run().
                try {
                    ErrorDialogBuilder(destination2.requireContext()).apply {
                        setError(e)
                        cancelable = false
                    }.show2();
                } catch (ex: Exception) {
                   Timber.e(ex);
                }
            }


        }
    }
}

// Out of the build: TabBarResultHandler.invoke's kind 7, cut unchanged. HomeJsonLoadCoroutine is in no
// file of the tree, and no caller constructs TabBarResultHandler with kind 7.
package app.coupon3

// in TabBarResultHandler.invoke, when (caseIndex):
//            7 -> {
//                val error = arg as Exception
//                val viewModel = fragment.homeViewModel
//                val type = fragment.app.subscriptionService.getPlan2()
//                // Publishes plan2 as the loaded state, hides the indicator, then reloads home JSON
//                // on IO.
//                viewModel.viewModelScope.launch(
//                    UserStatusErrorHandler(viewModel, 0),
//                    block = SubscriptionTypeUpdater(viewModel, type)
//                )
//                (fragment.activity as? LanbelixTabBarViewControllerActivityV2)?.dismissIndicator()
//                // Reload results re-enter this handler: case 5 on success, case 6 on failure.
//                val onLoaded = TabBarResultHandler(fragment, 5)
//                val onFailed = TabBarResultHandler(fragment, 6)
//                fragment.lifecycleScope.launch(
//                    Dispatchers.IO + CoroutineErrorLogger(CoroutineExceptionHandler.Key, 28),
//                    block = HomeJsonLoadCoroutine(fragment, onLoaded, onFailed)
//                )
//            }

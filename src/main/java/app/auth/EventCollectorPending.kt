// Out of the build: EventCollector.emit's kind 6, cut unchanged. The news repository
// (repository.NewsRepository) has no getNewsContents, and no caller builds EventCollector with kind 6.
package app.auth

import app.news2.NewsViewModel
import jp.co.valnerio.lanbelix.network.response.news.NewsContentsResponse

// in EventCollector.emit, when (stateIndex):
//            6 -> {
//                // The cast only checks the type. The emitted value is then dropped and replaced by
//                // a fresh repository fetch.
//                value as NewsContentsResponse
//                val newsRepository = (callback as NewsViewModel).newsRepository
//                (target as FlowCollector<Any?>).emit(newsRepository.getNewsContents())
//            }

// in EventCollector.emit, when (stateIndex), the other kinds (12; built only by app.course.ResumedStateLauncher,
// whose app.course.SelbeRoViewModel no file holds). The file imported app.course.SelbeRoViewModel as FilterWebFragment.
//          else -> {
//              // Re-filters the web page whenever the selected set changes
//              val categories = value as Set<String>
//              val lastCategories = target as Ref.ObjectRef<Set<String>>
//              // The script only runs when the set differs from the last one applied.
//              if (categories != lastCategories.element) {
//                  val quoted = categories.map {
//                      "'" + it.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'"
//                  }.toSet()
//                  val fragment = callback as FilterWebFragment
//                  val filterEnabled = !fragment.isUnfiltered
//                  // The set's toString gives a JavaScript array literal. Example: {a, b} gives
//                  // filterPage(['a', 'b'], true).
//                  fragment.webView?.evaluateJavascript("filterPage($quoted, $filterEnabled)") { }
//                  lastCategories.element = categories
//              }
//          }

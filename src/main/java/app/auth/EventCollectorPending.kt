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

package sync

/**
 * The news sync as the news list asks for it (NewsViewModel, NewsListFragment): brings the stored
 * news and their read states up to date with the server. newsmodule.NewsModule.createNewsRepository
 * makes the one booktop.ViewModelFactory hands the news list.
 */
interface NewsRepository {
    suspend fun syncNews()
}

// Cut from app/lanbelix/viewflow/ViewModelFactory.java c()/create(), case 0 (MainViewModel with its study
// history store, built by T7.b_2.s, which no file holds, as app.obmevio.ObmeVioStore is in none). Only
// MainViewModel.FACTORY builds this factory with id 0, and nothing reads FACTORY. Out of the build.

            case 0:
                // The application object must be in the creation extras. A missing one throws
                // IllegalStateException before any cast or repository access.
                androidx.lifecycle.viewmodel.CreationExtras.Key<android.app.Application> applicationKey = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY;
                Object obj = creationExtras.get(applicationKey);
                if (obj == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                MyApplication myApplication = (MyApplication) obj;
                QuizRealmStore quizRealmStore = myApplication.getRepository().getDatabase();
                RepositoryKvStore repositoryKvStore = myApplication.getRepository().getKvStore();
                return (T) new MainViewModel(T7.b_2.s(repositoryKvStore, quizRealmStore));

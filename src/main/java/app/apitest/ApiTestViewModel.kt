package app.apitest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.apiurl.EditApiV2UrlListUseCase
import app.apiurl.LoadApiV2UrlListUseCase
import app.testuser.ClearUserDataUseCase
import app.testuser.LoadLanbelixUserIdListUseCase
import app.url.UrlRepositoryStore
import app.userid.EditLanbelixUserIdUseCase
import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.network.request.test.GetApiTestRequest
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The API-test screen's view model (SwitchingProvider case 2): the stores ApiUrlFragment reads and
 * writes, the probe request, the reset, and the screen's events.
 */
class ApiTestViewModel(
    val urlRepositoryStore: UrlRepositoryStore,
    val loadLanbelixUserIdUseCase: LoadLanbelixUserIdUseCase,
    val editLanbelixUserIdUseCase: EditLanbelixUserIdUseCase,
    val clearUserDataUseCase: ClearUserDataUseCase,
    val userIdList: LoadLanbelixUserIdListUseCase,
    val apiV2UrlTable: EditApiV2UrlListUseCase,
    val apiV2UrlList: LoadApiV2UrlListUseCase,
    val getApiTestRequest: GetApiTestRequest,
) : ViewModel() {

    /** Loading, loaded and failed events of the probe and the reset. */
    val state = MutableSharedFlow<MarkSheetNavEvent>()

    /** The app's user id, shown on the screen. */
    val uuid = MutableLiveData(loadLanbelixUserIdUseCase())

    val lanbelixUserIdList = MutableLiveData<List<String>>()
}

package app.messages

import com.samsung.android.priretor.model.dto.BrameTiaDto
import java.util.ArrayList

/**
 * fetchSnacks requires an ArrayList specifically, not just any List.
 */
interface RemoteSnacksRepository {
    suspend fun fetchSnacks(apps: ArrayList<Any?>): Any?
    suspend fun submitSnack(snack: BrameTiaDto): Any?
    suspend fun fetchTrending(): Any?
}

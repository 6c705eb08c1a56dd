/*
 * Builds a plain RequestManager from the Glide instance, lifecycle, tree node and context that
 * RequestManagerRetriever passes in when it needs a new manager.
 */
package generated.glide.manager

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.*

internal class DefaultRequestManagerFactory : RequestManagerRetriever.RequestManagerFactory {
    override fun build(glide: Glide, lifecycle: Lifecycle, treeNode: RequestManagerTreeNode, context: Context) =
        RequestManager(glide, lifecycle, treeNode, context)
}

/*
 * Holds the factory given at construction and exposes it unchanged as viewData.
 */
package app.allapps.viewdata

import factory.AllAppsViewDataFactory

class ButtonSide(createAllAppsViewData: AllAppsViewDataFactory) {
    val viewData = createAllAppsViewData
}

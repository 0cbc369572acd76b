/*
 * Adds a barrier helper to a linear constraint solver. mBarrierType picks one of the four anchors
 * in mListAnchors (0 left, 1 right, 2 top, 3 bottom). addToSolver first creates solver variables
 * for the four anchors. For each referenced widget that takes part, it then adds one inequality
 * and one equality between the barrier's side and the widget's matching side, offset by mMargin.
 * The equality strength depends on match-constraint widgets and centered dependents on that axis.
 * Last, it ties the barrier's opposite side to its own and pins it to the parent. toString lists
 * the debug names of the referenced widgets.
 */
package layout.constraint;

import androidx.fragment.app.TextUtil;
import solver.ArrayRow;
import solver.LinearSystem;
import solver.SolverVariable;

public final class Barrier extends HelperWidget {
	/**
	 * Values outside 0 to 3 make addToSolver add nothing past variable creation.
	 */
	public int mBarrierType = 0;
	/**
	 * When true, every referenced widget takes part; when false, only widgets whose
	 * allowedInBarrier returns true do.
	 */
	public boolean mAllowsGoneWidget = true;
	public int mMargin = 0;

	@Override
	public final boolean allowedInBarrier() {
		return true;
	}

	@Override
	public final void addToSolver(LinearSystem mSystem) {
		int margin;
		boolean barrierIsUsed;
		int mAlternativeMode = 0;
		this.mListAnchors[0] = this.mLeft;
		this.mListAnchors[2] = this.mTop;
		this.mListAnchors[1] = this.mRight;
		this.mListAnchors[3] = this.mBottom;

		for (ConstraintAnchor anchor : this.mListAnchors) {
			anchor.mSolverVariable = mSystem.createObjectVariable(anchor);
		}

		if (this.mBarrierType >= 0 && this.mBarrierType < 4) {
			SolverVariable barrierSideAnchor = this.mListAnchors[this.mBarrierType].mSolverVariable;
			ConstraintWidget constraintWidget;

			// Set when a match-constraint widget is anchored on both sides along the barrier's axis
			int widgetsMatchParent = 0;
			// The loop stops at the first widget on the barrier's axis with dimension behavior 3
			// and targets on both sides of that axis.
			int k = mWidgetsCount;
			for (int l = 0; l < k; l++) {
				constraintWidget = mWidgets[l];
				if ((this.mAllowsGoneWidget ||
						constraintWidget.allowedInBarrier())
						&&
						((mBarrierType == 0 || mBarrierType == 1) &&
								constraintWidget.mListDimensionBehaviors[0] == 3 &&
								constraintWidget.mLeft.mTarget != null &&
								constraintWidget.mRight.mTarget != null
								||
								(mBarrierType == 2 || mBarrierType == 3) &&
										constraintWidget.mListDimensionBehaviors[1] == 3 &&
										constraintWidget.mTop.mTarget != null &&
										constraintWidget.mBottom.mTarget != null)) {
					widgetsMatchParent = 1;
					break;
				}
			}

			// Horizontal barriers (types 0, 1) check left and right for centered dependents;
			// vertical barriers (2, 3) check top and bottom.
			boolean barrierHasNoTarget = this.mLeft.hasCenteredDependents() || this.mRight.hasCenteredDependents();
			boolean barrierHasNoTargetEnd = this.mTop.hasCenteredDependents() || this.mBottom.hasCenteredDependents();

			if (widgetsMatchParent == 0) {
				if (this.mBarrierType == 0 && barrierHasNoTarget) {
					barrierIsUsed = true;
				} else if (this.mBarrierType == 2 && barrierHasNoTargetEnd) {
					barrierIsUsed = true;
				} else if (this.mBarrierType == 1 && barrierHasNoTarget) {
					barrierIsUsed = true;
				} else if (this.mBarrierType == 3 && barrierHasNoTargetEnd) {
					barrierIsUsed = true;
				} else {
					barrierIsUsed = false;
				}
			} else {
				barrierIsUsed = false;
			}

			// Strength 5 is used only when no match-constraint widget was found and the axis has
			// centered dependents; otherwise 4 is used.
			if (barrierIsUsed) {
				mAlternativeMode = 5;
			} else {
				mAlternativeMode = 4;
			}

			for (int l = 0; l < k; l++) {
				constraintWidget = mWidgets[l];
				if (this.mAllowsGoneWidget || constraintWidget.allowedInBarrier()) {
					// The widget's matching anchor gets a solver variable, which is also stored
					// back on that anchor for later rows.
					SolverVariable mWidget = mSystem.createObjectVariable(constraintWidget.mListAnchors[this.mBarrierType]);
					ConstraintAnchor constraintAnchor = constraintWidget.mListAnchors[this.mBarrierType];
					constraintAnchor.mSolverVariable = mWidget;

					// A widget's own margin counts only when its anchor targets this barrier, not
					// some other widget.
					if (constraintAnchor.mTarget != null && constraintAnchor.mTarget.mOwner == this) {
						margin = constraintAnchor.mMargin + 0;
					} else {
						margin = 0;
					}

					// Example: with mMargin 8 and a widget margin of 3, a left or top barrier gets
					// a lower-than row with offset 5, and a right or bottom barrier gets a
					// greater-than row with offset 11; the equality below uses 11 either way.
					if (this.mBarrierType == 0 || this.mBarrierType == 2) {
						ArrayRow row = mSystem.createRow();
						SolverVariable slack = mSystem.createSlackVariable();
						slack.strength = 0;
						row.createRowLowerThan(barrierSideAnchor, mWidget, slack, this.mMargin - margin);
						mSystem.addConstraint(row);
					} else {
						ArrayRow row = mSystem.createRow();
						SolverVariable slack = mSystem.createSlackVariable();
						slack.strength = 0;
						row.createRowGreaterThan(barrierSideAnchor, mWidget, slack, this.mMargin + margin);
						mSystem.addConstraint(row);
					}
					mSystem.addEquality(barrierSideAnchor, mWidget, this.mMargin + margin, mAlternativeMode);
				}
			}

			// Tie the barrier's opposite side to its own side and pin it to the parent
			if (this.mBarrierType == 0) {
				// The opposite side is made equal to the barrier side at strength 8. The barrier
				// side is pinned to the parent's far edge at strength 4 and to its near edge at
				// strength 0.
				mSystem.addEquality(this.mRight.mSolverVariable, this.mLeft.mSolverVariable, 0, 8);
				mSystem.addEquality(this.mLeft.mSolverVariable, this.mParent.mRight.mSolverVariable, 0, 4);
				mSystem.addEquality(this.mLeft.mSolverVariable, this.mParent.mLeft.mSolverVariable, 0, 0);
			} else if (this.mBarrierType == 1) {
				mSystem.addEquality(this.mLeft.mSolverVariable, this.mRight.mSolverVariable, 0, 8);
				mSystem.addEquality(this.mLeft.mSolverVariable, this.mParent.mLeft.mSolverVariable, 0, 4);
				mSystem.addEquality(this.mLeft.mSolverVariable, this.mParent.mRight.mSolverVariable, 0, 0);
			} else if (this.mBarrierType == 2) {
				mSystem.addEquality(this.mBottom.mSolverVariable, this.mTop.mSolverVariable, 0, 8);
				mSystem.addEquality(this.mTop.mSolverVariable, this.mParent.mBottom.mSolverVariable, 0, 4);
				mSystem.addEquality(this.mTop.mSolverVariable, this.mParent.mTop.mSolverVariable, 0, 0);
			} else if (this.mBarrierType == 3) {
				mSystem.addEquality(this.mTop.mSolverVariable, this.mBottom.mSolverVariable, 0, 8);
				mSystem.addEquality(this.mTop.mSolverVariable, this.mParent.mTop.mSolverVariable, 0, 4);
				mSystem.addEquality(this.mTop.mSolverVariable, this.mParent.mBottom.mSolverVariable, 0, 0);
			}
		}
	}

	@Override
	public final String toString() {
		// For widgets named a and b this builds "[Barrier] name {a, b}"; with no widgets it builds
		// "[Barrier] name {}".
		String message = "[Barrier] " + this.mDebugName + " {";

		for (int i = 0; i < this.mWidgetsCount; i++) {
			ConstraintWidget widget = this.mWidgets[i];
			if (i > 0) {
				message = TextUtil.concat(message, ", ");
			}
			message = TextUtil.builderOf(message).append(widget.mDebugName).toString();
		}

		return TextUtil.concat(message, "}");
	}
}

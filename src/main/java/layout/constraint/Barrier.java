package layout.constraint;

import androidx.fragment.app.TextUtil;
import solver.ArrayRow;
import solver.LinearSystem;
import solver.SolverVariable;

public final class Barrier extends HelperWidget {
	public int g0 = 0;
	public boolean h0 = true;
	public int i0 = 0;

	@Override
	public final boolean c() {
		return true;
	}

	@Override
	public final void b(LinearSystem mSystem) {
		int mMargin;
		boolean barrierIsUsed;
		int mAlternativeMode = 0;
		this.G[0] = this.y;
		this.G[2] = this.z;
		this.G[1] = this.A;
		this.G[3] = this.B;

		for (ConstraintAnchor anchor : this.G) {
			anchor.g = mSystem.k(anchor);
		}

		if (this.g0 >= 0 && this.g0 < 4) {
			SolverVariable barrierSideAnchor = this.G[this.g0].g;
			ConstraintWidget constraintWidget;

			// Set when a match-constraint widget is anchored on both sides along the barrier's axis
			int widgetsMatchParent = 0;
			int k = f0;
			for (int l = 0; l < k; l++) {
				constraintWidget = e0[l];
				if ((this.h0 ||
						constraintWidget.c())
						&&
						((g0 == 0 || g0 == 1) &&
								constraintWidget.J[0] == 3 &&
								constraintWidget.y.d != null &&
								constraintWidget.A.d != null
								||
								(g0 == 2 || g0 == 3) &&
										constraintWidget.J[1] == 3 &&
										constraintWidget.z.d != null &&
										constraintWidget.B.d != null)) {
					widgetsMatchParent = 1;
					break;
				}
			}

			boolean barrierHasNoTarget = this.y.e() || this.A.e();
			boolean barrierHasNoTargetEnd = this.z.e() || this.B.e();

			if (widgetsMatchParent == 0) {
				if (this.g0 == 0 && barrierHasNoTarget) {
					barrierIsUsed = true;
				} else if (this.g0 == 2 && barrierHasNoTargetEnd) {
					barrierIsUsed = true;
				} else if (this.g0 == 1 && barrierHasNoTarget) {
					barrierIsUsed = true;
				} else if (this.g0 == 3 && barrierHasNoTargetEnd) {
					barrierIsUsed = true;
				} else {
					barrierIsUsed = false;
				}
			} else {
				barrierIsUsed = false;
			}

			if (barrierIsUsed) {
				mAlternativeMode = 5;
			} else {
				mAlternativeMode = 4;
			}

			for (int l = 0; l < k; l++) {
				constraintWidget = e0[l];
				if (this.h0 || constraintWidget.c()) {
					SolverVariable mWidget = mSystem.k(constraintWidget.G[this.g0]);
					ConstraintAnchor constraintAnchor = constraintWidget.G[this.g0];
					constraintAnchor.g = mWidget;

					if (constraintAnchor.d != null && constraintAnchor.d.b == this) {
						mMargin = constraintAnchor.e + 0;
					} else {
						mMargin = 0;
					}

					if (this.g0 == 0 || this.g0 == 2) {
						ArrayRow row = mSystem.l();
						SolverVariable slack = mSystem.m();
						slack.d = 0;
						row.d(barrierSideAnchor, mWidget, slack, this.i0 - mMargin);
						mSystem.c(row);
					} else {
						ArrayRow row = mSystem.l();
						SolverVariable slack = mSystem.m();
						slack.d = 0;
						row.c(barrierSideAnchor, mWidget, slack, this.i0 + mMargin);
						mSystem.c(row);
					}
					mSystem.e(barrierSideAnchor, mWidget, this.i0 + mMargin, mAlternativeMode);
				}
			}

			// Tie the barrier's opposite side to its own side and pin it to the parent
			if (this.g0 == 0) {
				mSystem.e(this.A.g, this.y.g, 0, 8);
				mSystem.e(this.y.g, this.K.A.g, 0, 4);
				mSystem.e(this.y.g, this.K.y.g, 0, 0);
			} else if (this.g0 == 1) {
				mSystem.e(this.y.g, this.A.g, 0, 8);
				mSystem.e(this.y.g, this.K.y.g, 0, 4);
				mSystem.e(this.y.g, this.K.A.g, 0, 0);
			} else if (this.g0 == 2) {
				mSystem.e(this.B.g, this.z.g, 0, 8);
				mSystem.e(this.z.g, this.K.B.g, 0, 4);
				mSystem.e(this.z.g, this.K.z.g, 0, 0);
			} else if (this.g0 == 3) {
				mSystem.e(this.z.g, this.B.g, 0, 8);
				mSystem.e(this.z.g, this.K.z.g, 0, 4);
				mSystem.e(this.z.g, this.K.B.g, 0, 0);
			}
		}
	}

	@Override
	public final String toString() {
		String message = "[Barrier] " + this.Y + " {";

		for (int i = 0; i < this.f0; i++) {
			ConstraintWidget widget = this.e0[i];
			if (i > 0) {
				message = TextUtil.concat(message, ", ");
			}
			message = TextUtil.builderOf(message).append(widget.Y).toString();
		}

		return TextUtil.concat(message, "}");
	}
}

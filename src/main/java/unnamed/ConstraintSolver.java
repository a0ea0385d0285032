/*
 * Turns a widget's size settings into links between its anchor solver variables, and places the
 * members of a chain directly when their positions can be worked out without the equation system.
 * applyConstraints handles one widget, first its horizontal anchors and then its vertical ones,
 * choosing a case by size behaviour and by which anchors have targets; isChainCandidate is the
 * match-constraint test it uses. connectChainAnchors pins a widget's pair of anchors to an offset
 * and its length and marks them with state 1, the state solveChain requires on the targets of a
 * chain's outer anchors. enforceDimensions writes fixed equalities for match-parent widgets into
 * an EquationSystem. solveChain resolves nothing whenever it returns false.
 */
package unnamed;

public final class ConstraintSolver {
    static boolean[] visited = new boolean[3];

    /**
     * Handles the horizontal axis, then the vertical one. Bit 8 of optimizationFlags picks how a
     * size is linked. When it is set, the anchors are tied to the widget's width or height
     * dimension object through dependsOn, addDependent or the three-argument setOpposite. When it
     * is clear, the current numeric width or height is passed as a fixed offset. The same bit is
     * tested on both axes.
     */
    static void applyConstraints(int optimizationFlags, LayoutWidget mainWidget) {
        mainWidget.updateSolverVariables();
        AnchorNode leftSolverVariable = mainWidget.left.solverVariable;
        AnchorNode topSolverVariable = mainWidget.top.solverVariable;
        AnchorNode rightSolverVariable = mainWidget.right.solverVariable;
        AnchorNode bottomSolverVariable = mainWidget.bottom.solverVariable;
        // Only the bit with value 8 matters; for example flags 12 set it and flags 4 do not.
        boolean horizontalResolved = (optimizationFlags & 8) == 8;
        // True only for a match-constraint widget that passes isChainCandidate, so it has no ratio
        // and zero default, min and max width.
        boolean horizontalWrapContent = mainWidget.dimensionBehaviour[0] == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT && isChainCandidate(mainWidget, 0);
        int width;
        // The whole horizontal step is skipped when either side's variable already has type 4.
        if (leftSolverVariable.type != 4 && rightSolverVariable.type != 4) {
            // Fixed-size widgets take this path, and so do gone widgets (visibility 8) that pass
            // the candidate test. The cases below depend on which of left and right have targets.
            if (mainWidget.dimensionBehaviour[0] == LayoutWidget.SizeBehaviour.FIXED || (horizontalWrapContent && mainWidget.visibility == 8)) {
                // Neither side is attached: both become type 1 and right is linked to left with
                // the width as offset; a width of 120 gives offset 120.
                if (mainWidget.left.target == null && mainWidget.right.target == null) {
                    leftSolverVariable.type = 1;
                    rightSolverVariable.type = 1;
                    if (horizontalResolved) {
                        rightSolverVariable.dependsOn(leftSolverVariable, 1, mainWidget.getWidthDimension());
                    } else {
                        width = mainWidget.getWidth();
                        rightSolverVariable.offsetFrom(leftSolverVariable, width);
                    }
                } else if (mainWidget.left.target == null || mainWidget.right.target != null) {
                    // Only right is attached: left is linked to right with the negated width, so a
                    // width of 120 gives offset -120.
                    if (mainWidget.left.target == null && mainWidget.right.target != null) {
                        leftSolverVariable.type = 1;
                        rightSolverVariable.type = 1;
                        leftSolverVariable.offsetFrom(rightSolverVariable, -mainWidget.getWidth());
                        if (horizontalResolved) {
                            leftSolverVariable.dependsOn(rightSolverVariable, -1, mainWidget.getWidthDimension());
                        } else {
                            width = mainWidget.getWidth();
                            leftSolverVariable.offsetFrom(rightSolverVariable, -width);
                        }
                    } else if (mainWidget.left.target != null && mainWidget.right.target != null) {
                        // Both sides are attached: each becomes type 2 and takes the other as
                        // opposite, left at minus the width and right at plus the width.
                        leftSolverVariable.type = 2;
                        rightSolverVariable.type = 2;
                        if (horizontalResolved) {
                            mainWidget.getWidthDimension().addDependent(leftSolverVariable);
                            mainWidget.getWidthDimension().addDependent(rightSolverVariable);
                            leftSolverVariable.setOpposite(rightSolverVariable, -1, mainWidget.getWidthDimension());
                            rightSolverVariable.setOpposite(leftSolverVariable, 1, mainWidget.getWidthDimension());
                        } else {
                            leftSolverVariable.setOpposite(rightSolverVariable, (float) (-mainWidget.getWidth()));
                            rightSolverVariable.setOpposite(leftSolverVariable, (float) mainWidget.getWidth());
                        }
                    }
                } else {
                    // Only left is attached: this is handled like the unattached case, with right
                    // following left by the width.
                    leftSolverVariable.type = 1;
                    rightSolverVariable.type = 1;
                    if (horizontalResolved) {
                        rightSolverVariable.dependsOn(leftSolverVariable, 1, mainWidget.getWidthDimension());
                    } else {
                        width = mainWidget.getWidth();
                        rightSolverVariable.offsetFrom(leftSolverVariable, width);
                    }
                }
            } else if (horizontalWrapContent) {
                // A visible widget that passes the candidate test. The width is read once here,
                // and both sides are set to type 1 before the target cases; only the both-attached
                // case changes that type.
                width = mainWidget.getWidth();
                leftSolverVariable.type = 1;
                rightSolverVariable.type = 1;
                if (mainWidget.left.target == null && mainWidget.right.target == null) {
                    if (horizontalResolved) {
                        rightSolverVariable.dependsOn(leftSolverVariable, 1, mainWidget.getWidthDimension());
                    } else {
                        rightSolverVariable.offsetFrom(leftSolverVariable, width);
                    }
                } else if (mainWidget.left.target == null || mainWidget.right.target != null) {
                    if (mainWidget.left.target == null && mainWidget.right.target != null) {
                        if (horizontalResolved) {
                            leftSolverVariable.dependsOn(rightSolverVariable, -1, mainWidget.getWidthDimension());
                        } else {
                            leftSolverVariable.offsetFrom(rightSolverVariable, -width);
                        }
                    } else if (mainWidget.left.target != null && mainWidget.right.target != null) {
                        if (horizontalResolved) {
                            mainWidget.getWidthDimension().addDependent(leftSolverVariable);
                            mainWidget.getWidthDimension().addDependent(rightSolverVariable);
                        }
                        // A ratio of 0 makes both sides type 3 with zero offsets to each other.
                        // Any other ratio makes them type 2 at plus and minus the width and writes
                        // the width back.
                        if (mainWidget.dimensionRatio == 0.0f) {
                            leftSolverVariable.type = 3;
                            rightSolverVariable.type = 3;
                            leftSolverVariable.setOpposite(rightSolverVariable, 0.0f);
                            rightSolverVariable.setOpposite(leftSolverVariable, 0.0f);
                        } else {
                            leftSolverVariable.type = 2;
                            rightSolverVariable.type = 2;
                            leftSolverVariable.setOpposite(rightSolverVariable, (float) (-width));
                            rightSolverVariable.setOpposite(leftSolverVariable, (float) width);
                            mainWidget.setWidth(width);
                        }
                    }
                } else if (horizontalResolved) {
                    // Only left is attached: right follows left, as in the unattached case.
                    rightSolverVariable.dependsOn(leftSolverVariable, 1, mainWidget.getWidthDimension());
                } else {
                    rightSolverVariable.offsetFrom(leftSolverVariable, width);
                }
            }
        }
        // Same test as horizontalWrapContent, applied to the height.
        boolean verticalWrapContent = mainWidget.dimensionBehaviour[1] == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT && isChainCandidate(mainWidget, 1);
        // The vertical step is skipped when top or bottom is already type 4. It mirrors the
        // horizontal cases and adds baseline steps driven by baselineDistance and the baseline
        // target.
        if (topSolverVariable.type != 4 && bottomSolverVariable.type != 4) {
            if (mainWidget.dimensionBehaviour[1] == LayoutWidget.SizeBehaviour.FIXED || (verticalWrapContent && mainWidget.visibility == 8)) {
                // Neither top nor bottom is attached: bottom follows top by the height. If the
                // baseline has a target, top is resolved from the baseline variable at minus
                // baselineDistance, so a distance of 12 gives top offset -12.
                if (mainWidget.top.target == null && mainWidget.bottom.target == null) {
                    topSolverVariable.type = 1;
                    bottomSolverVariable.type = 1;
                    if (horizontalResolved) {
                        bottomSolverVariable.dependsOn(topSolverVariable, 1, mainWidget.getHeightDimension());
                    } else {
                        bottomSolverVariable.offsetFrom(topSolverVariable, mainWidget.getHeight());
                    }
                    if (mainWidget.baseline.target != null) {
                        mainWidget.baseline.solverVariable.type = 1;
                        topSolverVariable.resolve(mainWidget.baseline.solverVariable, -mainWidget.baselineDistance);
                    }
                } else if (mainWidget.top.target == null || mainWidget.bottom.target != null) {
                    if (mainWidget.top.target == null && mainWidget.bottom.target != null) {
                        topSolverVariable.type = 1;
                        bottomSolverVariable.type = 1;
                        if (horizontalResolved) {
                            topSolverVariable.dependsOn(bottomSolverVariable, -1, mainWidget.getHeightDimension());
                        } else {
                            topSolverVariable.offsetFrom(bottomSolverVariable, -mainWidget.getHeight());
                        }
                        // The baseline is then resolved from top at plus baselineDistance; a
                        // distance of 0 or less leaves it untouched.
                        if (mainWidget.baselineDistance > 0) {
                            mainWidget.baseline.solverVariable.resolve(topSolverVariable, mainWidget.baselineDistance);
                        }
                    } else if (mainWidget.top.target != null && mainWidget.bottom.target != null) {
                        topSolverVariable.type = 2;
                        bottomSolverVariable.type = 2;
                        if (horizontalResolved) {
                            topSolverVariable.setOpposite(bottomSolverVariable, -1, mainWidget.getHeightDimension());
                            bottomSolverVariable.setOpposite(topSolverVariable, 1, mainWidget.getHeightDimension());
                            mainWidget.getHeightDimension().addDependent(topSolverVariable);
                            mainWidget.getHeightDimension().addDependent(bottomSolverVariable);
                        } else {
                            topSolverVariable.setOpposite(bottomSolverVariable, (float) (-mainWidget.getHeight()));
                            bottomSolverVariable.setOpposite(topSolverVariable, (float) mainWidget.getHeight());
                        }
                        if (mainWidget.baselineDistance > 0) {
                            mainWidget.baseline.solverVariable.resolve(topSolverVariable, mainWidget.baselineDistance);
                        }
                    }
                } else {
                    // Only top is attached; this is the remaining combination of the checks above.
                    topSolverVariable.type = 1;
                    bottomSolverVariable.type = 1;
                    if (horizontalResolved) {
                        bottomSolverVariable.dependsOn(topSolverVariable, 1, mainWidget.getHeightDimension());
                    } else {
                        bottomSolverVariable.offsetFrom(topSolverVariable, mainWidget.getHeight());
                    }
                    if (mainWidget.baselineDistance > 0) {
                        mainWidget.baseline.solverVariable.resolve(topSolverVariable, mainWidget.baselineDistance);
                    }
                }
                // Fixed or gone widgets end the method here, so the match-constraint cases below
                // are not reached for them.
                return;
            }
            // A visible widget that passes the candidate test. The height is read once, and the
            // four target combinations are listed one by one, with only-top treated like no
            // targets.
            if (verticalWrapContent) {
                int height = mainWidget.getHeight();
                topSolverVariable.type = 1;
                bottomSolverVariable.type = 1;
                if (mainWidget.top.target == null && mainWidget.bottom.target == null) {
                    if (horizontalResolved) {
                        bottomSolverVariable.dependsOn(topSolverVariable, 1, mainWidget.getHeightDimension());
                    } else {
                        bottomSolverVariable.offsetFrom(topSolverVariable, height);
                    }
                } else if (mainWidget.top.target != null && mainWidget.bottom.target == null) {
                    if (horizontalResolved) {
                        bottomSolverVariable.dependsOn(topSolverVariable, 1, mainWidget.getHeightDimension());
                    } else {
                        bottomSolverVariable.offsetFrom(topSolverVariable, height);
                    }
                } else if (mainWidget.top.target == null && mainWidget.bottom.target != null) {
                    if (horizontalResolved) {
                        topSolverVariable.dependsOn(bottomSolverVariable, -1, mainWidget.getHeightDimension());
                    } else {
                        topSolverVariable.offsetFrom(bottomSolverVariable, -height);
                    }
                } else if (mainWidget.top.target != null && mainWidget.bottom.target != null) {
                    if (horizontalResolved) {
                        mainWidget.getHeightDimension().addDependent(topSolverVariable);
                        mainWidget.getHeightDimension().addDependent(bottomSolverVariable);
                    }
                    // With a ratio of 0 both ends become type 3 and the method returns at once, so
                    // the baseline step further down does not run for them.
                    if (mainWidget.dimensionRatio == 0.0f) {
                        topSolverVariable.type = 3;
                        bottomSolverVariable.type = 3;
                        topSolverVariable.setOpposite(bottomSolverVariable, 0.0f);
                        bottomSolverVariable.setOpposite(topSolverVariable, 0.0f);
                        return;
                    }
                    // A non-zero ratio: both ends become type 2 at plus and minus the height, the
                    // height is written back, and then the baseline is placed from top.
                    topSolverVariable.type = 2;
                    bottomSolverVariable.type = 2;
                    topSolverVariable.setOpposite(bottomSolverVariable, (float) (-height));
                    bottomSolverVariable.setOpposite(topSolverVariable, (float) height);
                    mainWidget.setHeight(height);
                    if (mainWidget.baselineDistance > 0) {
                        mainWidget.baseline.solverVariable.resolve(topSolverVariable, mainWidget.baselineDistance);
                    }
                }
            }
        }
    }

    /**
     * Pins one axis of a widget: orientation 0 uses anchors 0 and 1, and orientation 1 uses
     * anchors 2 and 3. The start variable takes the parent's left variable as its target at
     * position. The end variable takes the start as its target at the widget's length. Both get
     * state 1. For example, orientation 1, position 40 and a length of 60 give anchors[2] offset
     * 40 and anchors[3] offset 60 from anchors[2]. A null parent fails with a
     * NullPointerException.
     */
    static void connectChainAnchors(LayoutWidget constraintWidget, int orientation, int position) {
        int startIndex = orientation * 2;
        int endIndex = startIndex + 1;
        constraintWidget.anchors[startIndex].solverVariable.resolvedTarget = constraintWidget.parent.left.solverVariable;
        constraintWidget.anchors[startIndex].solverVariable.resolvedOffset = position;
        constraintWidget.anchors[startIndex].solverVariable.state = 1;
        constraintWidget.anchors[endIndex].solverVariable.resolvedTarget = constraintWidget.anchors[startIndex].solverVariable;
        constraintWidget.anchors[endIndex].solverVariable.resolvedOffset = constraintWidget.getLength(orientation);
        constraintWidget.anchors[endIndex].solverVariable.state = 1;
    }

    /**
     * For each axis where the container does not wrap its content and the widget is match-parent,
     * creates variables for the two anchors and fixes them to the margins measured inside the
     * container. For example, a container 400 wide with a left margin of 16 and a right margin of
     * 24 fixes left at 16 and right at 376, and the same bounds go to setHorizontalBounds. Axes
     * that fail the test are left unchanged.
     */
    static void enforceDimensions(LayoutContainer container, EquationSystem linearSystem, LayoutWidget mainWidget) {
        if (container.dimensionBehaviour[0] != LayoutWidget.SizeBehaviour.WRAP_CONTENT && mainWidget.dimensionBehaviour[0] == LayoutWidget.SizeBehaviour.MATCH_PARENT) {
            int leftPosition = mainWidget.left.margin;
            int rightPosition = container.getWidth() - mainWidget.right.margin;
            mainWidget.left.variable = linearSystem.createVariable(mainWidget.left);
            mainWidget.right.variable = linearSystem.createVariable(mainWidget.right);
            linearSystem.addEquality(mainWidget.left.variable, leftPosition);
            linearSystem.addEquality(mainWidget.right.variable, rightPosition);
            mainWidget.horizontalResolution = 2;
            mainWidget.setHorizontalBounds(leftPosition, rightPosition);
        }
        if (container.dimensionBehaviour[1] != LayoutWidget.SizeBehaviour.WRAP_CONTENT && mainWidget.dimensionBehaviour[1] == LayoutWidget.SizeBehaviour.MATCH_PARENT) {
            int topPosition = mainWidget.top.margin;
            int bottomPosition = container.getHeight() - mainWidget.bottom.margin;
            mainWidget.top.variable = linearSystem.createVariable(mainWidget.top);
            mainWidget.bottom.variable = linearSystem.createVariable(mainWidget.bottom);
            linearSystem.addEquality(mainWidget.top.variable, topPosition);
            linearSystem.addEquality(mainWidget.bottom.variable, bottomPosition);
            // The baseline is also fixed when there is a baselineDistance or the widget is gone,
            // at top plus that distance; top 8 and distance 20 give 28.
            if (mainWidget.baselineDistance > 0 || mainWidget.visibility == 8) {
                mainWidget.baseline.variable = linearSystem.createVariable(mainWidget.baseline);
                linearSystem.addEquality(mainWidget.baseline.variable, topPosition + mainWidget.baselineDistance);
            }
            mainWidget.verticalResolution = 2;
            mainWidget.setVerticalBounds(topPosition, bottomPosition);
        }
    }

    /**
     * Walks the chain from state.first along two-way links and measures it. When every check
     * passes, it resolves each member's anchors against begin.resolvedTarget, adds them to system,
     * and returns true. It returns false in four cases: a visible match-constraint member has a
     * non-zero default, min, max or ratio; the outer anchors' targets lack state 1;
     * match-constraint and other visible members are mixed; or all visible members are
     * match-constraint and the parent of the last walked widget wraps content. anchors[offset] is
     * each member's start and anchors[offset + 1] its end.
     */
    static boolean solveChain(EquationSystem system, int orientation, int offset, ChainState state) {
        LayoutWidget firstWidget = state.first;
        LayoutWidget lastWidget = state.last;
        LayoutWidget firstVisibleWidget = state.firstVisible;
        LayoutWidget lastVisibleWidget = state.lastVisible;
        LayoutWidget head = state.head;
        float totalWeight = state.totalWeight;
        int wrapBehaviour = LayoutWidget.SizeBehaviour.WRAP_CONTENT;
        boolean isSpread;
        boolean isSpreadInside;
        boolean isPacked;
        // chain style: 0 spread, 1 spread inside, 2 packed
        if (orientation == 0) {
            isSpread = head.horizontalChainStyle == 0;
            isSpreadInside = head.horizontalChainStyle == 1;
            isPacked = head.horizontalChainStyle == 2;
        } else {
            isSpread = head.verticalChainStyle == 0;
            isSpreadInside = head.verticalChainStyle == 1;
            isPacked = head.verticalChainStyle == 2;
        }
        LayoutWidget widget = firstWidget;
        int numWidgets = 0;
        boolean done = false;
        int visibleWidgets = 0;
        // widgetsSize sums the visible sizes plus the margins between members, leaving out the
        // first visible member's start margin and the last visible member's end margin. margin
        // sums every visible member's margins on both sides.
        float widgetsSize = 0.0f;
        float margin = 0.0f;
        while (!done) {
            // visibility 8 marks a gone widget
            if (widget.visibility != 8) {
                visibleWidgets++;
                widgetsSize += (float) (orientation == 0 ? widget.getWidth() : widget.getHeight());
                if (widget != firstVisibleWidget) {
                    widgetsSize += (float) widget.anchors[offset].getMargin();
                }
                if (widget != lastVisibleWidget) {
                    widgetsSize += (float) widget.anchors[offset + 1].getMargin();
                }
                margin += widget.anchors[offset].getMargin() + widget.anchors[offset + 1].getMargin();
                // A visible match-constraint member counts toward numWidgets only if it has no
                // default, min, max or ratio; otherwise the whole chain is declined.
                if (widget.visibility != 8 && widget.dimensionBehaviour[orientation] == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT) {
                    numWidgets++;
                    if (orientation == 0) {
                        if (widget.matchDefaultWidth != 0 || widget.matchMinWidth != 0 || widget.matchMaxWidth != 0) {
                            return false;
                        }
                    } else if (widget.matchDefaultHeight != 0 || widget.matchMinHeight != 0 || widget.matchMaxHeight != 0) {
                        return false;
                    }
                    if (widget.dimensionRatio != 0.0f) {
                        return false;
                    }
                }
            }
            Anchor nextAnchor = widget.anchors[offset + 1].target;
            LayoutWidget nextWidget = nextAnchor == null ? null : nextAnchor.owner;
            // The next member is accepted only if the link runs both ways: this widget's end
            // targets it, and its start targets back to this widget. Anything else ends the walk,
            // so afterwards widget holds the last member walked.
            if (nextAnchor == null || nextWidget.anchors[offset].target == null || nextWidget.anchors[offset].target.owner != widget) {
                nextWidget = null;
            }
            if (nextWidget != null) {
                widget = nextWidget;
            } else {
                done = true;
            }
        }
        // begin and end are the outer anchors of the first and last members. Their targets must
        // already be resolved with state 1, as connectChainAnchors marks them, because the span is
        // taken from those targets' resolvedOffset values.
        AnchorNode begin = firstWidget.anchors[offset].solverVariable;
        AnchorNode end = lastWidget.anchors[offset + 1].solverVariable;
        if (begin.target == null || end.target == null || begin.target.state != 1 || end.target.state != 1) {
            return false;
        }
        // The visible members must be either all match-constraint or none of them; a mix is
        // declined.
        if (numWidgets > 0 && numWidgets != visibleWidgets) {
            return false;
        }
        float extraMargin;
        // In the packed and spread styles, the first visible start margin and the last visible end
        // margin, which widgetsSize left out, are later taken from the free space. An unknown
        // style leaves extraMargin at 0.
        if (!isPacked && !isSpread && !isSpreadInside) {
            extraMargin = 0.0f;
        } else {
            extraMargin = firstVisibleWidget != null ? (float) firstVisibleWidget.anchors[offset].getMargin() : 0.0f;
            if (lastVisibleWidget != null) {
                extraMargin += (float) lastVisibleWidget.anchors[offset + 1].getMargin();
            }
        }
        float startPoint = begin.target.resolvedOffset;
        float endPoint = end.target.resolvedOffset;
        // Free space is the absolute span minus widgetsSize, so it does not matter which target is
        // larger. Example: targets at 0 and 300 and two 50-wide members with 10 on every side give
        // widgetsSize 120 and totalSize 180.
        float totalSize = (startPoint < endPoint ? endPoint - startPoint : startPoint - endPoint) - widgetsSize;
        float bias = -1.0f;
        // All-match-constraint chains share availableSpace, which is always the span minus margin
        // because widgetsSize cancels out. Example: a span of 300 and two members with 10 on every
        // side give margin 40 and availableSpace 260, so 130 each, or 65 and 195 with weights 1
        // and 3.
        if (numWidgets > 0 && numWidgets == visibleWidgets) {
            if (widget.parent != null && widget.parent.dimensionBehaviour[orientation] == LayoutWidget.SizeBehaviour.WRAP_CONTENT) {
                return false;
            }
            float availableSpace = totalSize + widgetsSize - margin;
            float currentPosition = startPoint;
            LayoutWidget current = firstWidget;
            while (current != null) {
                // When metrics are collected, each member visited moves one count from unresolved
                // to resolved and adds one chain resolution.
                if (EquationSystem.metrics != null) {
                    EquationSystem.metrics.unresolvedWidgets--;
                    EquationSystem.metrics.resolvedWidgets++;
                    EquationSystem.metrics.chainResolutions++;
                }
                LayoutWidget nextChainWidget = current.nextInChain[orientation];
                // Only members that have a next-in-chain link, plus lastWidget, are placed.
                if (nextChainWidget != null || current == lastWidget) {
                    float distance = availableSpace / numWidgets;
                    if (totalWeight > 0.0f) {
                        // With any positive totalWeight each member takes its weight's share of
                        // availableSpace, and a weight of -1 gives 0.
                        distance = current.weight[orientation] == -1.0f ? 0.0f : (current.weight[orientation] * availableSpace) / totalWeight;
                    }
                    // Gone members get zero length, but their margins still move the position.
                    if (current.visibility == 8) {
                        distance = 0.0f;
                    }
                    // Each member starts after its own start margin, and the next position begins
                    // after its end margin.
                    float start = currentPosition + current.anchors[offset].getMargin();
                    current.anchors[offset].solverVariable.resolve(begin.resolvedTarget, start);
                    current.anchors[offset + 1].solverVariable.resolve(begin.resolvedTarget, start + distance);
                    current.anchors[offset].solverVariable.addToSystem(system);
                    current.anchors[offset + 1].solverVariable.addToSystem(system);
                    currentPosition = start + distance + current.anchors[offset + 1].getMargin();
                }
                current = nextChainWidget;
            }
            return true;
        }
        // not enough room: fall back to packing the chain
        if (totalSize < 0.0f) {
            isPacked = true;
            isSpreadInside = false;
            isSpread = false;
        }
        if (isPacked) {
            float spaceLeft = totalSize - extraMargin;
            if (orientation == 0) {
                bias = firstWidget.horizontalBias;
            } else if (orientation == 1) {
                bias = firstWidget.verticalBias;
            }
            // The free space left after the outer margins goes before the group in proportion to
            // the first widget's bias. Example from above: 180 - 20 = 160, and bias 0.5 starts the
            // group at 80, putting the first member at 90 to 140 and the second at 160 to 210.
            float currentPosition = startPoint + spaceLeft * bias;
            LayoutWidget current = firstWidget;
            while (current != null) {
                if (EquationSystem.metrics != null) {
                    EquationSystem.metrics.unresolvedWidgets--;
                    EquationSystem.metrics.resolvedWidgets++;
                    EquationSystem.metrics.chainResolutions++;
                }
                LayoutWidget nextChainWidget = current.nextInChain[orientation];
                if (nextChainWidget != null || current == lastWidget) {
                    float dimension = orientation == 0 ? current.getWidth() : current.getHeight();
                    float start = currentPosition + current.anchors[offset].getMargin();
                    current.anchors[offset].solverVariable.resolve(begin.resolvedTarget, start);
                    current.anchors[offset + 1].solverVariable.resolve(begin.resolvedTarget, start + dimension);
                    current.anchors[offset].solverVariable.addToSystem(system);
                    current.anchors[offset + 1].solverVariable.addToSystem(system);
                    currentPosition = start + dimension + current.anchors[offset + 1].getMargin();
                }
                current = nextChainWidget;
            }
        } else if (isSpread || isSpreadInside) {
            totalSize -= extraMargin;
            // Spread splits the free space, less the outer margins, into visibleWidgets + 1 equal
            // gaps. Spread inside uses visibleWidgets - 1 gaps, or divides by 2 when only one
            // member is visible.
            float distance = totalSize / (visibleWidgets + 1);
            if (isSpreadInside) {
                distance = totalSize / (visibleWidgets > 1 ? visibleWidgets - 1 : 2.0f);
            }
            // A leading gap is used only when the first widget is not gone. Spread inside with
            // more than one visible member starts at the first visible start margin instead.
            float currentPosition = firstWidget.visibility == 8 ? startPoint : startPoint + distance;
            if (isSpreadInside && visibleWidgets > 1) {
                currentPosition = firstVisibleWidget.anchors[offset].getMargin() + startPoint;
            }
            // Example: with spread, 160 / 3 ≈ 53.3, so the first member starts at 63.3 and the
            // second at 186.7, leaving 53.3 after its end margin. With spread inside, the gap is
            // 160 and the members start at 10 and 240.
            if (isSpread && firstVisibleWidget != null) {
                currentPosition += firstVisibleWidget.anchors[offset].getMargin();
            }
            LayoutWidget nextChainWidget;
            for (LayoutWidget current = firstWidget; current != null; current = nextChainWidget) {
                if (EquationSystem.metrics != null) {
                    EquationSystem.metrics.unresolvedWidgets--;
                    EquationSystem.metrics.resolvedWidgets++;
                    EquationSystem.metrics.chainResolutions++;
                }
                nextChainWidget = current.nextInChain[orientation];
                if (nextChainWidget != null || current == lastWidget) {
                    float dimension = orientation == 0 ? current.getWidth() : current.getHeight();
                    // The start margin is added for every member except the first visible, whose
                    // margin was already counted above.
                    if (current != firstVisibleWidget) {
                        currentPosition += current.anchors[offset].getMargin();
                    }
                    current.anchors[offset].solverVariable.resolve(begin.resolvedTarget, currentPosition);
                    current.anchors[offset + 1].solverVariable.resolve(begin.resolvedTarget, currentPosition + dimension);
                    current.anchors[offset].solverVariable.addToSystem(system);
                    current.anchors[offset + 1].solverVariable.addToSystem(system);
                    currentPosition += dimension + current.anchors[offset + 1].getMargin();
                    // A gap follows only when the next member is visible, so gone members take no
                    // gap.
                    if (nextChainWidget != null && nextChainWidget.visibility != 8) {
                        currentPosition += distance;
                    }
                }
            }
        }
        return true;
    }

    /**
     * True only when the widget is match-constraint on that axis with a ratio of 0 and zero
     * default, min and max. Orientation 0 checks the width settings, and any other value checks
     * the height settings.
     */
    private static boolean isChainCandidate(LayoutWidget widget, int orientation) {
        if (widget.dimensionBehaviour[orientation] != LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT) {
            return false;
        }
        if (widget.dimensionRatio != 0.0f) {
            return false;
        }
        if (orientation == 0) {
            if (widget.matchDefaultWidth != 0) {
                return false;
            }
            if (widget.matchMinWidth != 0 || widget.matchMaxWidth != 0) {
                return false;
            }
        } else {
            if (widget.matchDefaultHeight != 0) {
                return false;
            }
            if (widget.matchMinHeight != 0 || widget.matchMaxHeight != 0) {
                return false;
            }
        }
        return true;
    }
}
